/*
 * Base reply that every reply type here extends, carrying the status code, message, time and key.
 * isOk and isTokenError sort a status code by exact string match.
 */
package com.brinofen.jyq.bean.resp;

import java.io.Serializable;

public class BaseResp implements Serializable {
    
    /**
     * Java serialization uses this value only for BaseResp itself; a subclass that does not
     * declare its own serialVersionUID gets a computed one.
     */
    protected static final long serialVersionUID = -8794405047340431477L;
    
    /**
     * The only status code that isOk treats as success.
     */
    public static final String RESP_OK = "00000";
    public static final String RESP_NET_ERROR = "RESP_NET_ERROR";
    public static String RESP_USER_INFO_ERROR = "71004";
    public static final String RESP_PARSER_ERROR = "RESP_PARSER_ERROR";
    
    private String rspCd;
    private String rspInf;
    private String responseTm;
    private String key;
    
    /**
     * 返回码校验，判断是否token非法
     */
    public boolean isTokenError(String rspCd){
		// Matches exactly U0001 through U0022. It checks the argument, not the stored rspCd, so
		// callers pass getRspCd() or any other code; null or any other string, such as U0023,
		// gives false.
		if("U0001".equals(rspCd) || "U0002".equals(rspCd) || "U0003".equals(rspCd) || "U0004".equals(rspCd) || "U0005".equals(rspCd) ||
		   "U0006".equals(rspCd) || "U0007".equals(rspCd) || "U0008".equals(rspCd) || "U0009".equals(rspCd) || "U0010".equals(rspCd) ||
		   "U0011".equals(rspCd) || "U0012".equals(rspCd) || "U0013".equals(rspCd) || "U0014".equals(rspCd) || "U0015".equals(rspCd) ||
		   "U0016".equals(rspCd) || "U0017".equals(rspCd) || "U0018".equals(rspCd) || "U0019".equals(rspCd) || "U0020".equals(rspCd) ||
		   "U0021".equals(rspCd) || "U0022".equals(rspCd)){
			return true;
		}else{
			return false;
		}
	}
    	
    /**
     * 是否返回成功
     * @return
     */
    public boolean isOk() {
        // The constant is on the left, so a null rspCd gives false instead of throwing.
        return RESP_OK.equals(rspCd);
    }

    /**
     * 应答码
     * @return
     */
	public String getRspCd() {
        return rspCd;
    }

    /**
     * 应答信息
     * @return
     */
    public String getRspInf() {
        return rspInf;
    }

    /**
     * 应答时间
     * @return
     */
    public String getResponseTm() {
        return responseTm;
    }
    
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    public void setRspInf(String rspInf) {
        this.rspInf = rspInf;
    }
    public void setResponseTm(String responseTm) {
        this.responseTm = responseTm;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    @Override
    public String toString() {
        return "BaseResp [rspCd=" + rspCd + ", rspInf=" + rspInf + ", responseTm=" + responseTm + ", key=" + key + "]";
    }

}
