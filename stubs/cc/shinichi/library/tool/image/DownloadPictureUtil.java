/* Stand-in for BigImageViewPager (not served): downloads an image url (OkHttp) into the app's Pictures folder and toasts the outcome. */
package cc.shinichi.library.tool.image;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadPictureUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downloadPicture(final Context context, final String url) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            File saved = null;
            try {
                saved = save(app, url);
            } catch (Exception ignored) {
            }
            final String msg = saved != null ? "图片已保存至 " + saved.getAbsolutePath() : "保存失败";
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }, "DownloadPicture").start();
    }

    private static File save(Context context, String url) throws IOException {
        // Pictures go to the app's own files folder, which the gallery does not index; the library
        // saves them to a shared folder that the gallery shows.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = fileName(url);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            File out = new File(dir, name);
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            return out;
        }
    }

    /** File name: the url's last segment if it looks like an image, else a time stamp. */
    private static String fileName(String url) {
        String last = android.net.Uri.parse(url).getLastPathSegment();
        if (last != null && last.matches("[\\w.-]+\\.(jpe?g|png|gif|webp)")) return last;
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
