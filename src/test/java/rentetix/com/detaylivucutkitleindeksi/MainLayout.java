package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

/** MainActivity inflates its layout on AsyncLayoutInflater's own thread: the tests wait for it here. */
final class MainLayout {
    private MainLayout() {
    }

    /** Runs the main looper until main's layout is set, for at most the limit. */
    static MainActivity await(MainActivity main, Duration limit) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = System.nanoTime() + limit.toNanos();
        while (main.findViewById(R.id.headtxt) == null && System.nanoTime() < end) {
            looper.poll(100);
            looper.idle();
        }
        assertNotNull("main screen shown", main.findViewById(R.id.headtxt));
        return main;
    }
}
