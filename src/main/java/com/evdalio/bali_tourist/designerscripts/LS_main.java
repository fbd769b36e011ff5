/*
 * Scales each view in the given layout map through LayoutBuilder with a rate of 0.3.
 */
package com.evdalio.bali_tourist.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main {

 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Must come before scaleAll, or the views scale at an earlier rate.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);

}
}
