// Stand-in for MSDK's RelationRet (Tencent sign-in service).
package com.tencent.msdk.remote.api;

public class RelationRet {
}
