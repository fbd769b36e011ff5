/*
 * Scales every view in a layout map, keyed by name, through LayoutBuilder at a fixed rate.
 */
package com.evdalio.bali_tourist.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_languages {

 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// The rate goes in first, so that the scaleAll call below uses 0.3.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);

}
}
