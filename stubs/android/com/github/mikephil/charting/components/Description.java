// Stand-in for MPAndroidChart's Description (the library is not served by any registry): the stand-in
// charts draw no description text; the app only turns it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
