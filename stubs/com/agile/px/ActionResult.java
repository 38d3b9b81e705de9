// Stand-in for the PLM server's API.
package com.agile.px;

/** A status code and its text or exception. */
public class ActionResult {
	private final int statusCode;
	private final Object result;

	public ActionResult(int statusCode, Object result) {
		this.statusCode = statusCode;
		this.result = result;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Object getResult() {
		return result;
	}
}
