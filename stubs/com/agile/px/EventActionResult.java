// Stand-in for the PLM server's API.
package com.agile.px;

public class EventActionResult {
	private final ActionResult actionResult;

	public EventActionResult(IEventInfo request, ActionResult actionResult) {
		this.actionResult = actionResult;
	}

	public ActionResult getActionResult() {
		return actionResult;
	}
}
