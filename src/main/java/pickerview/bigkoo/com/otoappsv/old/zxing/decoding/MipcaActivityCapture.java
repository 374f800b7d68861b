/*
 * Runs a QR scan screen on the legacy android.hardware.Camera API. onResume opens the camera and
 * starts the preview, and onPause releases it. The surface callbacks attach the preview display
 * whenever the surface exists, in either order relative to the camera opening. Each preview frame
 * goes through decode, and a failed attempt asks for exactly one more frame. The first success
 * sets finished, releases the camera and returns the text. The finished flag is shared by
 * openCamera, requestFrame and onPreviewFrame, so nothing restarts after a result has been
 * delivered.
 */
package pickerview.bigkoo.com.otoappsv.old.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import pickerview.bigkoo.com.otoappsv.R;

/**
 * QR scanner. It shows the back camera's preview, decodes preview frames (NV21, whose first
 * width*height bytes are the luminance plane) until one holds a QR code, then returns RESULT_OK
 * with the decoded text in the extra "result" (and the caller's "Status" echoed) and finishes.
 * Back leaves with RESULT_CANCELED.
 * <p>
 * Extras in: "TITLE_NAME" (title bar text), "Status" (int; 1 = looking up a device, the caller
 * reads the result itself).
 * <p>
 * Frames are asked for one at a time (one-shot callback), so a frame is decoded before the next
 * is taken. The callback runs on the main thread, which opened the camera.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_TITLE = "TITLE_NAME";
    public static final String EXTRA_STATUS = "Status";
    public static final String EXTRA_RESULT = "result";

    /**
     * Non-null only between openCamera and closeCamera; every camera call is guarded by this.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks whether the SurfaceView's surface currently exists, so that openCamera knows whether
     * it can attach the preview display right away.
     */
    private boolean hasSurface;
    /**
     * Becomes true once a code has been decoded and never goes back. It stops further frame
     * requests and any reopening in onResume.
     */
    private boolean finished;
    private int status;
    /**
     * Taken from the camera's preview size. It stays 0 if that size is unknown, and decode then
     * rejects every frame.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * One reader is kept for the whole screen, so the hints set in onCreate apply to every
     * decodeWithState call.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView titleView = (TextView) findViewById(R.id.title_bar_text);
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.scan_title) : title);
        // Defaults to 0 when the caller gave no Status extra. It is only echoed back in the
        // result.
        status = getIntent().getIntExtra(EXTRA_STATUS, 0);

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Restricting the formats to QR_CODE keeps MultiFormatReader from trying every other
        // barcode type on each frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        // The surface may be created after onResume, so surfaceCreated has to complete the camera
        // setup later.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, so other apps can use it while this screen
        // is in the background.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        // Guards against opening the camera twice and against reopening it after a result has
        // already been returned.
        if (camera != null || finished) {
            return;
        }
        try {
            // Camera.open() returns the first back-facing camera, or null if there is none, and
            // throws if the camera is busy or not permitted. Both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters == null ? null : parameters.getPreviewSize();
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
        // Rotates only the on-screen preview. The frame bytes passed to onPreviewFrame keep the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        if (hasSurface) {
            // Skipped when the surface does not exist yet, because surfaceCreated attaches it
            // later.
            attachSurface();
        }
        camera.startPreview();
        // Starts the decode loop with a single one-shot frame request.
        requestFrame();
    }

    private void attachSurface() {
        try {
            // Throws IOException if the surface is not usable, and that case is caught below.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // the preview stays black, frames still arrive on most devices
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears any pending one-shot callback, so that a released camera delivers no more
            // frames to this activity.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && !finished) {
            // A one-shot callback fires once and is then removed, so it has to be registered again
            // for each new frame.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame that arrives after a successful decode is ignored.
        if (finished) {
            return;
        }
        String text = decode(data, previewWidth, previewHeight);
        if (text != null) {
            handleDecode(text);
        } else {
            // No code was found in this frame, so exactly one more frame is asked for. This keeps
            // only one decode in flight.
            requestFrame();
        }
    }

    /**
     * The text of the QR code in an NV21 frame of the given size, or null when there is none.
     */
    private String decode(byte[] data, int width, int height) {
        // An NV21 frame needs at least width*height luminance bytes. At 640x480, for example, that
        // is 307200 of the full 460800.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // The crop is the whole frame with no horizontal flip, so the entire luminance plane is
        // searched.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on both success and failure, so no state from this frame carries over to the
            // next.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        // Set before anything else, so that a frame callback still queued sees finished and
        // returns at once.
        finished = true;
        closeCamera();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RESULT, text);
        // The caller's Status value is returned unchanged next to the text, so the caller knows
        // which scan this was.
        bundle.putInt(EXTRA_STATUS, status);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            // The preview has to restart to show on the new surface.
            camera.stopPreview();
            // If setPreviewDisplay fails here, the preview may stay blank, but the frame requests
            // still go on.
            attachSurface();
            camera.startPreview();
            // The restart dropped the previous one-shot request, so a new one is needed.
            requestFrame();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is released in onPause.
        hasSurface = false;
    }

    /** The title bar's back button. */
    public void backfinish(View v) {
        // The same result code that a system Back press gives, so the caller handles both in one
        // way.
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Target of the title bar's (hidden) right button; nothing to do here. */
    public void onClick(View v) {
    }
}
