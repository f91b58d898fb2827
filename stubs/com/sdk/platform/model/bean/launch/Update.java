// Stand-in for the platform host's Update: the host's update options handed to a plug-in, which
// the project only passes along.
package com.sdk.platform.model.bean.launch;

public class Update {
}
