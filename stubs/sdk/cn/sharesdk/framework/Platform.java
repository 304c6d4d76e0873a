package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform (sign-in service that can't be had here): authorize() never
 * authorizes an account; it reports the attempt as cancelled.
 */
public class Platform {
	public static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void authorize() {
		if (listener != null) {
			listener.onCancel(this, ACTION_AUTHORIZING);
		}
	}

	public void removeAccount() {
		db.token = "";
	}

	/** The stored sign-in of a platform: empty, since nothing signs in here. */
	public static class PlatformDb {
		String token = "";

		public String getToken() {
			return token;
		}
	}
}
