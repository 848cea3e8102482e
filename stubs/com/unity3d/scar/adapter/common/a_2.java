// Stand-in for the Unity SCAR adapter's renamed com.unity3d.scar.adapter.common.a_2 (its dispatch group);
// nothing of it is called, it is only carried along with a signal request.
package com.unity3d.scar.adapter.common;

public class a_2 {
}
