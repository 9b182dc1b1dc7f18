// Stand-in for nocropper's CropMatrix (not served): only used as a map value type by the app.
package com.fenchtose.nocropper;

public class CropMatrix {
}
