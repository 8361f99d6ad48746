package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import d.d.v.log.XlogHelper;

/**
 * Measures the surrounding volume: every interval it records from the microphone for duration and
 * keeps the level in dB (getLastDb). Where no microphone can be opened the level stays unknown
 * (Double.NaN).
 */
public class VolumeDetector {
    public static final String TAG = "VolumeDetector";
    public static final int SAMPLE_RATE = 16000;

    public static final VolumeDetector INSTANCE = new VolumeDetector();

    public ScheduledExecutorService executor;
    public ScheduledFuture<?> task;
    public volatile double lastDb = Double.NaN;

    public static VolumeDetector getInstance() {
        return INSTANCE;
    }

    public synchronized void startDetecting(int intervalMs, final int durationMs) {
        release();
        executor = Executors.newSingleThreadScheduledExecutor();
        task = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                lastDb = measure(durationMs);
            }
        }, 0, Math.max(intervalMs, 1), TimeUnit.MILLISECONDS);
    }

    public double getLastDb() {
        return lastDb;
    }

    public final double measure(int durationMs) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            return Double.NaN;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return Double.NaN;
            }
            record.startRecording();
            short[] buffer = new short[minSize];
            long end = System.currentTimeMillis() + durationMs;
            double sum = 0;
            long count = 0;
            while (System.currentTimeMillis() < end) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    break;
                }
                for (int i = 0; i < n; i++) {
                    sum += (double) buffer[i] * buffer[i];
                }
                count += n;
            }
            if (count == 0 || sum == 0) {
                return Double.NaN;
            }
            return 10 * Math.log10(sum / count);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "measure failed: " + e.getMessage());
            return Double.NaN;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    public synchronized void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
