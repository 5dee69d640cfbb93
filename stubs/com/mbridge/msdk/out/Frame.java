// Stand-in for the Mintegral SDK: only the members this project calls.
package com.mbridge.msdk.out;

public class Frame {
}
