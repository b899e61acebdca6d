package com.ixrotec.dcsapi.model.diagnosis.db.cd;

import com.ixrotec.dcsapi.model.diagnosis.db.commset.RequestNode;

import java.util.ArrayList;

/**
 * Groups the request codes, items and messages for one function. All three lists start empty and
 * clear() empties them. The other fields are not reset by clear().
 */
public class CDGeneralVO {
	
	/**
	 * The int fields here take Java's default of 0, since the constructor does not set them.
	 */
	public int nCDFunctionType;
	
	public String strCDFunctionId;
	public String strCDFunctionName;
	
	public boolean bIsSuppCDGroup;
	public int nCDRequestTime;
	public int stcCDRequestCodeSize;
	public ArrayList<RequestNode> cdRequestCodes;
	public ArrayList<CDItemVO> cdItems;
	
	public int nCDDisplayType;
	public ArrayList<CDMsgVO> cdMsgs;
	
	public CDGeneralVO()
	{
		strCDFunctionId = "";
		strCDFunctionName = "";
		bIsSuppCDGroup = false;
		cdRequestCodes = new ArrayList<RequestNode>();
		cdItems = new ArrayList<CDItemVO>();
		cdMsgs = new ArrayList<CDMsgVO>();
	}
	
	/**
	 * Only the three lists are emptied. The ids, names, flags and counts keep their old values.
	 */
	public void clear() {
		cdRequestCodes.clear();
		cdItems.clear();
		cdMsgs.clear();
	}
	
	/**
	 * get CD item
	 * @param nIndex
	 * @return
	 */
	public CDItemVO getCDItem(int nIndex) {
		// Throws IndexOutOfBoundsException when nIndex is outside 0 to size-1.
		return cdItems.get(nIndex);
	}
	
	/**
	 * get CD item count
	 * @return
	 */
	public int getCDItemCount() {
		return cdItems.size();
	}
	
	/**
	 * add CD item
	 * @param cdItem
	 */
	public void addCDItem(CDItemVO cdItem) {
		cdItems.add(cdItem);
	}
	
	/**
	 * get CD request response value
	 * @param nIndex
	 * @return
	 */
	public RequestNode getRequestResponse(int nIndex) {
		return cdRequestCodes.get(nIndex);
	}
	
	/**
	 * get CD request response count
	 * @return
	 */
	public int getRequestResponseCount() {
		return cdRequestCodes.size();
	}
	
	/**
	 * add CD request response
	 * @param requestNode
	 */
	public void addRequestResponse(RequestNode requestNode) {
		cdRequestCodes.add(requestNode);
	}
	
	/**
	 * get CD message
	 * @param nIndex
	 * @return
	 */
	public CDMsgVO getCDMsg(int nIndex) {
		
		// An empty list returns null instead of throwing. A bad index on a non-empty list still
		// throws.
		if(cdMsgs.size() < 1)
			return null;
		
		return cdMsgs.get(nIndex);
	}
	
	/**
	 * get CD message count
	 * @return
	 */
	public int getCDMsgCount() {
		return cdMsgs.size();
	}
	
	/**
	 * add CD message
	 * @param cdMsg
	 */
	public void addMsgs(CDMsgVO cdMsg) {
		cdMsgs.add(cdMsg);
	}
}
