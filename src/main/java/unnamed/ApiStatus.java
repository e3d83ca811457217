/*
 * Holds an integer code, a message and a success flag. The flag is a Boolean object, so it stays
 * null until set, while code starts at 0.
 */
package unnamed;

public class ApiStatus {

	private int code;
	private String message;
	private Boolean success;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
