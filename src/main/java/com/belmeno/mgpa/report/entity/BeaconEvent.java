/*
 * Event name strings for the event field of a report.
 */
package com.belmeno.mgpa.report.entity;

/**
 * Names of the events sent to the report service.
 */
public class BeaconEvent {
    public static final String VMP_WM_REPORT = "vmp_wm_report";
}
