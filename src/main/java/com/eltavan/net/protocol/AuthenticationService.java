package com.eltavan.net.protocol;

/**
 * A class to hold the users name and password
 * 
 */
public class AuthenticationService {

	/* My user's name */
	private String myUserName;

	/* My user's password */
	private String myPassword;

	/**
	 * Create a simple authentication service for a single user
	 * 
	 * @param userName
	 *            The user's name
	 * @param password
	 *            The user's password
	 */
	public AuthenticationService(String userName, String password) {
		myUserName = userName;
		myPassword = password;
	}

	/**
	 * Create a simple authentication service for a single user
	 * 
	 * @param userName
	 *            The user's name
	 * @param password
	 *            The user's password
	 */
	public AuthenticationService(byte[] userName, byte[] password) {
		myUserName = new String(userName);
		myPassword = new String(password);
	}

	public boolean Authenticate(byte[] user, byte[] password) {
		return Authenticate(new String(user), new String(password));
	}

	/**
	 * Authenticate from encoded credentials, as PAP sends them: the name's
	 * length and the name, then the password's length and the password.
	 * 
	 * @param encoded
	 * @return true if authenticated
	 */
	public boolean Authenticate(byte[] encoded) {
		String r = new String(encoded);
		int nameEnd = 1 + encoded[0];
		return Authenticate(r.substring(1, nameEnd), r.substring(nameEnd + 1, nameEnd + 1 + encoded[nameEnd]));
	}

	public boolean Authenticate(String user, String password) {

		/* The guest user is always accepted */
		if (user.equals("guest")) {
			return true;
		}

		/* Check against the stored user */
		if (user.equals(myUserName) && password.equals(myPassword)) {
			return true;
		}
		return false;
	}

	public String getUserName() {
		return myUserName;
	}

	public String getPassword() {
		return myPassword;
	}

}
