import javax.microedition.rms.RecordStore;

/**
 * The record store behind the saved game, the high score and the sound setting. Each value has a
 * fixed record number; openStore adds every record once to a new store, in order, so that record
 * ids 1 to 20 exist. Failures are swallowed: a value that cannot be read reads as 0.
 */
public final class GameStore
{
	static final int STATE = 1;
	static final int LEVEL = 2;
	static final int SCORE = 3;
	static final int LIVES = 4;
	static final int HIGH_SCORE = 5;
	static final int SPECIAL_MODE = 6;
	static final int PADDLE_Y = 7;
	static final int BALL_MOVING = 8;
	// 9 the grid, 10 to 13 ballX, ballY, targetX, targetY, 14 to 16 ballVelX, ballVelY, ballDone
	// and 17 the save on key 22 are numbered by their callers.
	static final int ROUND_TIMER = 18;
	static final int SOUND = 19;
	static final int SAVE_FLAG = 20;

	public static final void openStore(String name) throws Exception
	{
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			if (store.getNumRecords() == 0) {
				for (int id = 1; id <= SAVE_FLAG; id++) {
					int size = (id == 9 || id == 17) ? 36 : (id >= 10 && id <= 13) ? 6 : (id >= 14 && id <= 16) ? 3 : 4;
					store.addRecord(new byte[size], 0, size);
				}
			}
		} finally {
			store.closeRecordStore();
		}
	}

	/**
	 * Adds data as a new record when add is set, otherwise overwrites record id.
	 */
	public static final void saveBytes(byte[] data, String name, int id, boolean add)
	{
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			try {
				if (add) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(id, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public static final byte[] loadBytes(String name, int id)
	{
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			try {
				return store.getRecord(id);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return new byte[0];
		}
	}

	/**
	 * Stores the first count values, two bytes each, high byte first.
	 */
	public static final void saveShorts(String name, short[] values, int count, int id)
	{
		byte[] data = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			data[2 * i] = (byte) (values[i] >> 8);
			data[2 * i + 1] = (byte) values[i];
		}
		saveBytes(data, name, id, false);
	}

	public static final short[] loadShorts(String name, int count, int id)
	{
		byte[] data = loadBytes(name, id);
		short[] values = new short[count];
		for (int i = 0; i < count && 2 * i + 1 < data.length; i++) {
			values[i] = (short) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xFF));
		}
		return values;
	}

	static final void saveInt(String name, int id, int value)
	{
		saveBytes(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value }, name, id, false);
	}

	static final int loadInt(String name, int id)
	{
		byte[] data = loadBytes(name, id);
		if (data.length < 4) {
			return 0;
		}
		return (data[0] << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
	}

	/**
	 * The saved-state code: 0 none, 1 a round in progress, 2 between stages, 3 lost, 4 won.
	 */
	public static final void saveGameState(String name, int state)
	{
		saveInt(name, STATE, state);
	}

	public static final int getResumeState(String name)
	{
		return loadInt(name, STATE);
	}

	public static final void saveProgress(String name, int level, int score, int lives)
	{
		saveInt(name, LEVEL, level);
		saveInt(name, SCORE, score);
		saveInt(name, LIVES, lives);
	}

	public static final int getLevel(String name)
	{
		return loadInt(name, LEVEL);
	}

	public static final int loadScore(String name)
	{
		return loadInt(name, SCORE);
	}

	public static final int loadLives(String name)
	{
		return loadInt(name, LIVES);
	}

	/**
	 * Keeps the highest score it has been given.
	 */
	public static final void saveScore(String name, int score)
	{
		if (score > getHighScore(name)) {
			saveInt(name, HIGH_SCORE, score);
		}
	}

	public static final int getHighScore(String name)
	{
		return loadInt(name, HIGH_SCORE);
	}

	public static final void saveSpecialMode(String name, int mode)
	{
		saveInt(name, SPECIAL_MODE, mode);
	}

	public static final int loadSpecialMode(String name)
	{
		return loadInt(name, SPECIAL_MODE);
	}

	public static final void savePaddleY(String name, int paddleY)
	{
		saveInt(name, PADDLE_Y, paddleY);
	}

	public static final int loadPaddleY(String name)
	{
		return loadInt(name, PADDLE_Y);
	}

	public static final void saveBallMoving(String name, int moving)
	{
		saveInt(name, BALL_MOVING, moving);
	}

	public static final int loadBallMoving(String name)
	{
		return loadInt(name, BALL_MOVING);
	}

	public static final void saveRoundTimer(String name, int timer)
	{
		saveInt(name, ROUND_TIMER, timer);
	}

	public static final int loadRoundTimer(String name)
	{
		return loadInt(name, ROUND_TIMER);
	}

	/**
	 * The Sound list's index: 0 On, 1 Off.
	 */
	public static final void setSound(String name, int sound)
	{
		saveInt(name, SOUND, sound);
	}

	public static final int getSound(String name)
	{
		return loadInt(name, SOUND);
	}

	public static final void setSaveFlag(String name, int flag)
	{
		saveInt(name, SAVE_FLAG, flag);
	}
}
