package com.nortaza.dailyfantasyshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's run command (mvn -q test -Prun; left out of the test run): the server stand-in with
 * stubs/server/data on a free loopback port, then the app from SplashActivity until MainActivity
 * lists the players; prints the screen's visible text and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        StandInServer server = AppRun.startServer();
        System.out.println("Server stand-in on port " + server.getPort());
        AppRun.signIn("demo@example.com", "demo-password");
        MainActivity main = AppRun.startMain();
        // The list draws rows only after the players arrive; a screenshot taken earlier would show
        // it empty.
        AppRun.waitFor("the player list", () -> {
            RecyclerView list = main.findViewById(R.id.recyclerViewAll);
            return list != null && list.getChildCount() > 0;
        });

        View screen = main.getWindow().getDecorView();
        System.out.println("---- visible text ----\n" + AppRun.visibleText(screen) + "----------------------");
        // The decor view is laid out by now; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Pending app work runs out against this server before it goes away.
        AppRun.stop(server);
    }
}
