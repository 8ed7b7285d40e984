/*
 * Float implementation of BufferOps for a processor working on interleaved multi-channel frames
 * described by a shared ProcessorState. values holds input frames, temp holds pitch frames and
 * scratch holds output frames. The state's frame counters tell each method where to read or write
 * in those arrays. The class copies floats in and out of ByteBuffers, grows the arrays on demand,
 * interpolates and cross-fades frames, and searches for the best repeating period, recording the
 * difference ratios that isStable compares.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SpectrumBuffer implements BufferOps {

    public final ProcessorState layout;

    public float[] scratch;
    public final float[] sums;

    public float[] temp;

    public float[] values;

    /**
     * Difference-per-sample ratios: the best and worst from the latest search, and the best from
     * the search before it.
     */
    public double maxRatio;
    public double minRatio;
    public double prevRatio;

    /**
     * All three frame arrays start with room for maxFrames frames of channelCount floats; sums
     * gets one entry per frame.
     */
    public SpectrumBuffer(ProcessorState state) {
        this.layout = state;
        this.sums = new float[state.maxFrames];
        int i6 = state.maxFrames;
        int i7 = state.channelCount;
        this.values = new float[i6 * i7];
        this.scratch = new float[i6 * i7];
        this.temp = new float[i6 * i7];
    }

    @Override
    public final void readFrom(int i, ByteBuffer byteBuffer) {
        // i is a byte count, so i / 4 floats are appended after the inputFrameCount frames already
        // held. Example: i 32 with 2 channels and 10 frames held puts 8 floats at offset 20. The
        // original buffer is advanced by hand below, because asFloatBuffer returns a view with its
        // own position.
        byteBuffer.asFloatBuffer().get(this.values, this.layout.inputFrameCount * this.layout.channelCount, i / 4);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    @Override
    public final void writeTo(int i, ByteBuffer byteBuffer) {
        int channels = this.layout.channelCount;
        // i is a frame count. Example: 3 frames of 2 channels write 6 floats and advance the
        // position by 24 bytes.
        byteBuffer.asFloatBuffer().put(this.scratch, 0, i * channels);
        ((Buffer) byteBuffer).position(i * 4 * channels + byteBuffer.position());
    }

    @Override
    public final void interpolate(int i, long j, long j2) {
        for (int i2 = 0; i2 < this.layout.channelCount; i2++) {
            float[] output = this.scratch;
            ProcessorState state = this.layout;
            int i3 = state.outputFrameCount;
            float[] source = this.temp;
            int i4 = state.channelCount;
            // Each output sample mixes pitch frames i and i+1, weighted by where newRatePosition*j
            // falls between oldRatePosition*j2 and the next step. Example: oldRatePosition 2, j2
            // 10, newRatePosition 25 and j 1 give weights 5 and 5 over 10, the midpoint.
            int i5 = (i4 * i) + i2;
            float f = source[i5];
            float f2 = source[i5 + i4];
            long j3 = state.newRatePosition * j;
            int i6 = state.oldRatePosition;
            long j4 = (i6 + 1) * j2;
            long j5 = j4 - j3;
            long j6 = j4 - (i6 * j2);
            output[(i3 * i4) + i2] = ((((float) j5) * f) + (((float) (j6 - j5)) * f2)) / ((float) j6);
        }
    }

    @Override
    public final Object getValues() {
        return this.values;
    }

    @Override
    public final Object getTemp() {
        return this.temp;
    }

    @Override
    public final Object getScratch() {
        return this.scratch;
    }

    @Override
    public final void ensureValuesCapacity(int i) {
        // Each ensure method replaces the array reference when it grows, so a reference taken
        // earlier from a getter no longer sees new data.
        this.values = grow(this.values, this.layout.inputFrameCount, i);
    }

    @Override
    public final void ensureTempCapacity(int i) {
        this.temp = grow(this.temp, this.layout.pitchFrameCount, i);
    }

    @Override
    public final void ensureScratchCapacity(int i) {
        this.scratch = grow(this.scratch, this.layout.outputFrameCount, i);
    }

    @Override
    public final void clear(int i, int i2) {
        // i is a float offset, not a frame index; i2 frames of all channels are zeroed.
        for (int i3 = 0; i3 < this.layout.channelCount * i2; i3++) {
            this.values[i + i3] = 0.0f;
        }
    }

    @Override
    public final void savePrevRatio() {
        // Keeps the latest best ratio, so the next isStable call can compare against it.
        this.prevRatio = this.minRatio;
    }

    @Override
    public final void reset() {
        this.prevRatio = 0.0d;
        // With minRatio at zero, isStable returns false until a new search runs.
        this.minRatio = 0.0d;
        this.maxRatio = 0.0d;
    }

    @Override
    public final int elementSize() {
        return 4;
    }

    @Override
    public final void computeSums(int i, int i2) {
        // Each sums entry is the mean of i2 consecutive frames, all channels included, starting at
        // frame i. Example: 2 channels and i2 = 4 average 8 floats per entry.
        for (int i3 = 0; i3 < this.layout.maxFrames / i2; i3++) {
            double d = 0.0d;
            for (int i4 = 0; i4 < this.layout.channelCount * i2; i4++) {
                d += (double) this.values[(((this.layout.channelCount * i2) * i3) + (this.layout.channelCount * i)) + i4];
            }
            this.sums[i3] = (float) (d / ((double) (this.layout.channelCount * i2)));
        }
    }

    @Override
    public final void blend(int rows, int cols, int destRow, int fromRow, int toRow) {
        float[] scratch = this.scratch;
        float[] values = this.values;

        for (int c = 0; c < cols; c++) {
            int fromIdx = fromRow * cols + c;
            int toIdx = toRow * cols + c;
            int destIdx = destRow * cols + c;

            // linear cross-fade from the first row set to the second
            for (int r = 0; r < rows; r++) {
                // Row r takes weight (rows - r)/rows from the from-row, so row 0 is an exact copy
                // and the to-row never reaches full weight. Example: for rows = 4 the from-weights
                // are 1, 0.75, 0.5 and 0.25.
                float startVal = values[fromIdx] * (rows - r);
                float endVal = values[toIdx] * r;

                scratch[destIdx] = (endVal + startVal) / rows;

                destIdx += cols;
                fromIdx += cols;
                toIdx += cols;
            }
        }
    }

    @Override
    public final int searchValues(int startFixed, int startMoving, int endMoving) {
        return search(this.values, startFixed, startMoving, endMoving);
    }

    @Override
    public final int searchSums(int startMoving, int endMoving) {
        return search(this.sums, 0, startMoving, endMoving);
    }

    public final int search(float[] samples, int position, int minPeriod, int maxPeriod) {
        int worstPeriod = 255;
        int bestPeriod = 0;
        double maxDiff = 0.0d;
        double minDiff = 1.0d;
        // Candidates are compared by difference per period length through cross-multiplication.
        // With bestPeriod starting at 0, the first period is always taken as best. worstPeriod
        // starts at 255 and maxDiff at 0, so a period becomes worst only when its diff is above
        // zero. An empty range leaves bestPeriod at 0 and returns it.
        for (int period = minPeriod; period <= maxPeriod; period++) {
            double diff = 0.0d;
            for (int k = 0; k < period; k++) {
                int offset = this.layout.channelCount * position;
                diff += (double) Math.abs(samples[offset + k] - samples[offset + period + k]);
            }
            if (((double) bestPeriod) * diff < minDiff * ((double) period)) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (((double) worstPeriod) * diff > ((double) period) * maxDiff) {
                maxDiff = diff;
                worstPeriod = period;
            }
        }
        this.minRatio = minDiff / ((double) bestPeriod);
        this.maxRatio = maxDiff / ((double) worstPeriod);
        return bestPeriod;
    }

    /**
     * Returns the same array when used plus needed frames fit; otherwise copies it into one sized
     * at 1.5 times the current frames plus the need. Example: 2 channels, length 200, 90 used and
     * 20 needed give a new length of (150 + 20) * 2 = 340.
     */
    public final float[] grow(float[] array, int i, int i2) {
        int frames = array.length / this.layout.channelCount;
        if (i + i2 <= frames) {
            return array;
        }
        return Arrays.copyOf(array, (frames * 3 / 2 + i2) * this.layout.channelCount);
    }

    @Override
    public final boolean isStable() {
        double minRatio = this.minRatio;
        // Requires a nonzero best ratio, a previous period, a worst ratio at most three times the
        // best, and twice the best above three times the previous best. Example: ratios 0.1 and
        // 0.25 with a previous ratio of 0.05 give true.
        return minRatio != 0.0d && this.layout.prevPeriod != 0 && !(this.maxRatio > minRatio * 3.0d)
                && !(minRatio + minRatio <= this.prevRatio * 3.0d);
    }
}
