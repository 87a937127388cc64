/*
 * Stand-in for net.sf.andpdf.refs.HardReference of the Android PDF renderer (com.sun.pdfview /
 * net.sf.andpdf, not served): the switch that keeps the renderer's caches. The stand-in renderer
 * has no caches, so the switch changes nothing.
 */
package net.sf.andpdf.refs;

public class HardReference {

    public static boolean sKeepCaches = false;
}
