/*
 * Receives an encoder's output format, each encoded buffer, and a stop notice.
 */
package camera.pipeline;

import jobs.ValueJob;

public interface EncoderListener {
    void onOutputFormat(ValueJob format);

    void onEncodedData(EncoderOutput output);

    void onStopped();
}
