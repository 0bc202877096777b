/*
 * Receives the parsed or error response built for a finished request task.
 */
package com.brinofen.common;

import com.brinofen.jyq.bean.resp.BaseResp;

public interface ResponseListener {
	public boolean onResponse(BaseResp response);
}
