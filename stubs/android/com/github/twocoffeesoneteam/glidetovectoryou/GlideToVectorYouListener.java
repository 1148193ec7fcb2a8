// Stand-in for GlideToVectorYou's listener (the library is not served by any registry).
package com.github.twocoffeesoneteam.glidetovectoryou;

public interface GlideToVectorYouListener {
    void onLoadFailed();

    void onResourceReady();
}
