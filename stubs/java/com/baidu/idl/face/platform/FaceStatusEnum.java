package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face liveness SDK (not served in the form the code calls): the result
 * states of a liveness check that the app tells apart.
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
