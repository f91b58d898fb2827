// Stand-in for the platform host's Launch: the host's start-up data handed to a plug-in, which
// the project only passes along.
package com.sdk.platform.model.bean.launch;

public class Launch {
}
