/*
 * Checked exception that carries an integer error code along with a message or cause; toString
 * reports the class name, the code and the localized message together.
 */
package com.hs.adx.common.source.tasks;

public class ModuleException extends Exception {
	
	private int code;

	public ModuleException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public ModuleException(int code, Throwable t) {
		super(t);
		this.code = code;
	}

	public ModuleException(int code, String detail, Throwable t) {
		super(detail, t);
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public String toString() {
		String msg = this.getLocalizedMessage();
		return this.getClass().getName() + ": [ code = "
				+ this.code + ", msg = " + msg + "]";
	}
	

}
