/**
 * Contract for objects whose animation state advances on each update call.
 */
public interface Updatable {
	/**
	 * Update animation state.
	 * 
	 * @param time Timestamp of start update sequence
	 * @param delta Frame timing information
	 */
	void update(long time, FrameTime delta);

}
