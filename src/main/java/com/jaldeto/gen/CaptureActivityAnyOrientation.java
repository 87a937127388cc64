/*
 * Subclasses the barcode scanner's CaptureActivity without adding or overriding anything.
 */
package com.jaldeto.gen;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {
}
