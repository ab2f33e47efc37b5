// Stand-in for the outside com.android.pc framework's image loader: only the type of a field that
// nothing calls.
package com.android.pc.ioc.image;

public class ImageLoadManager {
}
