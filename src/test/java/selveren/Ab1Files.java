/*
 * Builds four trace channels in GATC order from Gaussian peaks and packs them into an ABIF byte
 * layout together with base calls, peak locations and qualities. The file is written as a 128-byte
 * header, then the data blocks, then a directory of 19 entries of 28 bytes. onEventThread wraps
 * each test so that it runs on the Swing thread.
 */
package selveren;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Test helper: writes small synthetic AB1 (ABIF) files the way biojava-core's ABITrace reads them.
 * Each called base is one Gaussian peak, 12 samples apart, of height height(i); "pos:base:ratio"
 * adds a second peak of that base at the 1-based position, ratio times the called peak's height.
 */
public class Ab1Files {
  /**
   * A base's index in this string selects its trace channel, and the same four letters are written
   * as FWO_, so the trace order and FWO_ always agree.
   */
  static final String CHANNELS = "GATC";

  /** Runs each test on the event thread, where Swing expects its components to be used. */
  static TestRule onEventThread() {
    // invokeAndWait blocks the test thread until the test body has finished on the event thread.
    return (base, description) -> new Statement() {
      public void evaluate() throws Throwable {
        // A throwable cannot leave the Runnable, so it is kept in this one-element array, which
        // the lambda may write to, and rethrown on the calling thread so that JUnit sees failures.
        Throwable[] thrown = {null};
        SwingUtilities.invokeAndWait(() -> {
          try {
            base.evaluate();
          } catch (Throwable t) {
            thrown[0] = t;
          }
        });
        if (thrown[0] != null) {
          throw thrown[0];
        }
      }
    };
  }

  static int height(int i) {
    // Gives heights from 700 to 1299; for the SNP base, height(79) = 700 + 2923 % 600 = 1223.
    return 700 + (i * 37) % 600;
  }

  static int x(int i) {
    // Base i is centred at sample 10 + 12i, so base 159 is at sample 1918.
    return 10 + i * 12;
  }

  static String randomSequence(int length, long seed) {
    // A fixed seed makes the same sequence on every run, so expected values can be computed from
    // it.
    Random random = new Random(seed);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < length; i++) {
      s.append("ACGT".charAt(random.nextInt(4)));
    }
    return s.toString();
  }

  static File write(File dir, String name, String seq, String... extraPeaks) throws IOException {
    // Twenty samples beyond 12 per base keep the last peak, and its ten samples on the right,
    // inside the trace: 160 bases give 1940 samples, with the last centre at 1918.
    int length = 20 + seq.length() * 12;
    double[][] traces = new double[4][length];
    for (int i = 0; i < seq.length(); i++) {
      addPeak(traces[CHANNELS.indexOf(seq.charAt(i))], x(i), height(i));
    }
    for (String extra : extraPeaks) {
      String[] part = extra.split(":");
      // The position is 1-based, so "80:A:0.5" adds an A peak of 1223 × 0.5 = 611.5 at sample
      // x(79) = 958.
      int i = Integer.parseInt(part[0]) - 1;
      addPeak(traces[CHANNELS.indexOf(part[1])], x(i), height(i) * Double.parseDouble(part[2]));
    }
    ByteBuffer body = ByteBuffer.allocate(100000);
    // Room for 8 + 4 DATA entries, one FWO_ entry, and PBAS, PLOC and PCON each written twice: 19
    // entries of 28 bytes.
    ByteBuffer dir2 = ByteBuffer.allocate(28 * 19);
    // DATA 1 to 8 each hold a single 2-byte zero, and DATA 9 to 12 hold the four traces in the
    // channel order that FWO_ names.
    for (int k = 1; k <= 8; k++) {
      entry(dir2, body, "DATA", k, 4, 2, 1, new byte[2]);
    }
    for (int k = 0; k < 4; k++) {
      entry(dir2, body, "DATA", 9 + k, 4, 2, length, shorts(traces[k]));
    }
    entry(dir2, body, "FWO_", 1, 2, 1, 4, CHANNELS.getBytes());
    double[] ploc = new double[seq.length()];
    for (int i = 0; i < ploc.length; i++) {
      ploc[i] = x(i);
    }
    byte[] quality = new byte[seq.length()];
    java.util.Arrays.fill(quality, (byte) 40);
    // PBAS, PLOC and PCON are written under numbers 1 and 2 with the same data, and every base
    // gets quality 40.
    for (int k = 1; k <= 2; k++) {
      entry(dir2, body, "PBAS", k, 2, 1, seq.length(), seq.getBytes());
      entry(dir2, body, "PLOC", k, 4, 2, seq.length(), shorts(ploc));
      entry(dir2, body, "PCON", k, 2, 1, seq.length(), quality);
    }
    ByteBuffer header = ByteBuffer.allocate(128);
    // The header's directory entry gives the entry size 28, the count 19, the directory's byte
    // length and its offset, which is 128 plus the body length, so the directory follows the body.
    header.put("ABIF".getBytes()).putShort((short) 101).put("tdir".getBytes()).putInt(1);
    header.putShort((short) 1023).putShort((short) 28).putInt(19).putInt(dir2.position());
    header.putInt(128 + body.position()).putInt(0);
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The whole 128-byte header is written, zero-padded after its fields, so that body offsets
      // computed as 128 + position are right.
      out.write(header.array());
      out.write(body.array(), 0, body.position());
      out.write(dir2.array(), 0, dir2.position());
    }
    return file;
  }

  private static void addPeak(double[] trace, int center, double peakHeight) {
    // Peaks are 12 samples apart but each spans only 10 samples on either side, so no neighbour
    // adds to a peak's top sample, and that sample rounds back to exactly peakHeight.
    for (int t = Math.max(0, center - 10); t < Math.min(trace.length, center + 11); t++) {
      trace[t] += peakHeight * Math.exp(-(t - center) * (t - center) / (2 * 2.2 * 2.2));
    }
  }

  private static byte[] shorts(double[] values) {
    ByteBuffer b = ByteBuffer.allocate(values.length * 2);
    for (double v : values) {
      // Rounded to 16-bit values; the heights here, below 1300, fit easily.
      b.putShort((short) Math.round(v));
    }
    return b.array();
  }

  // Data of 4 bytes or less is stored in the entry's offset field itself.
  private static void entry(ByteBuffer dir, ByteBuffer body, String name, int number, int type,
      int size, int count, byte[] data) {
    dir.put(name.getBytes()).putInt(number).putShort((short) type).putShort((short) size);
    dir.putInt(count).putInt(data.length);
    // For example, FWO_'s four letters and DATA 1 to 8's two zero bytes are stored inline,
    // left-aligned with zero padding, and nothing is added to the body for them.
    if (data.length <= 4) {
      dir.putInt(ByteBuffer.allocate(4).put(data).getInt(0));
    } else {
      // Offsets count from the start of the file, so the 128-byte header is added to the position
      // in the body.
      dir.putInt(128 + body.position());
      body.put(data);
    }
    dir.putInt(0);
  }
}
