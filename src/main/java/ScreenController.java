/*
 * Adapts the Config playback callbacks to an AudioDriver, each call acting on this instance's
 * slot. The driver is a static field assigned by the constructor from the loader's callback, so
 * every instance uses whichever driver was assigned last. The callbacks fold onto a few driver
 * calls: several go to writeMixed with the inherited sampleBuffer, several to setPan, several to
 * setGain, the size queries to getLevel and the attach variants to attachWithLatency.
 */
import java.awt.Component;

public class ScreenController extends Config {

	int slot;
	static AudioDriver display;

	@Override
	void onReset() {
		display.writeMixed(slot, sampleBuffer, 639082);
	}

	ScreenController(ResourceLoader loader, int slot) {
		display = loader.getCallback(-1763791265);
		this.slot = slot;
	}

	@Override
	void onResize(int value) throws Exception {
		// Values above 32768 are rejected before reaching the driver; onVolume and onSeek apply
		// the same limit and make the same setParameters call.
		if (value > 32768)
			throw new IllegalArgumentException();
		display.setParameters(slot, value, -579872281);
	}

	@Override
	void onStop() {
		display.setPan(slot, -896243721);
	}

	@Override
	void onWrite() {
		display.writeMixed(slot, sampleBuffer, 639082);
	}

	@Override
	void attach(Component component) throws Exception {
		// Latency comes from FrameSet.version through its scaling factor and the debug switch from
		// EventPumpThread; onDetach and onAttach make the identical call.
		display.attachWithLatency(component, FrameSet.version * 985352529, EventPumpThread.debugEnabled, -764118850);
	}

	@Override
	void onRefill() {
		display.setGain(slot, -656504186);
	}

	@Override
	int getWritePosition() {
		// The four size queries all return display.getLevel for this slot, differing only in the
		// token passed.
		return display.getLevel(slot, -1419619956);
	}

	@Override
	void onDetach(Component component) throws Exception {
		display.attachWithLatency(component, FrameSet.version * 985352529, EventPumpThread.debugEnabled, -764118850);
	}

	@Override
	void onVolume(int value) throws Exception {
		if (value > 32768)
			throw new IllegalArgumentException();
		display.setParameters(slot, value, -579872281);
	}

	@Override
	void onSeek(int value) throws Exception {
		if (value > 32768)
			throw new IllegalArgumentException();
		display.setParameters(slot, value, -579872281);
	}

	@Override
	int getWriteLimit() {
		return display.getLevel(slot, 2121560514);
	}

	@Override
	void onAttach(Component component) throws Exception {
		display.attachWithLatency(component, FrameSet.version * 985352529, EventPumpThread.debugEnabled, -764118850);
	}

	@Override
	int getMaxBytes() {
		return display.getLevel(slot, -1360162028);
	}

	@Override
	void onFlush() {
		display.setPan(slot, -896243721);
	}

	@Override
	int getBufferSize() {
		return display.getLevel(slot, 964377484);
	}

	@Override
	void onClose() {
		display.setGain(slot, -539035131);
	}

	@Override
	void onDrain() {
		display.setPan(slot, -896243721);
	}

	@Override
	void onError() {
		display.setPan(slot, -896243721);
	}

	@Override
	void onOpen() {
		display.setGain(slot, -1110574369);
	}

	@Override
	void onPause() {
		display.writeMixed(slot, sampleBuffer, 639082);
	}

	@Override
	void onEnd() {
		display.setGain(slot, -597134149);
	}

	@Override
	void onSuspend() {
		display.setGain(slot, -1867133979);
	}
}
