// Stand-in for MSDK's WakeupRet (Tencent sign-in service).
package com.tencent.msdk.api;

public class WakeupRet {
}
