/*
 * Simulates a diagnostic session without hardware: the thread's run pushes prebuilt packets from
 * PacketManager to the registered IFrameDataCallBack, and the static helpers build a fixed
 * DiagResult with three DTC entries, each carrying the same freeze-frame list. The only state
 * shared between threads is the stop flag, which setIsStop writes and run reads before each start
 * packet. Call setIsStop before or during run to skip the remaining start packets. The end packet
 * is still delivered either way.
 */
package com.ixrotec.dcsapi.simulation;

import com.ixrotec.dcsapi.manager.IFrameDataCallBack;
import com.ixrotec.dcsapi.manager.PacketManager;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.diagnosis.FFInfo;
import com.ixrotec.dcsapi.util.StructureConvertHelper;

import java.util.ArrayList;

public class SimulationFcs extends Thread {

	/**
	 * Created in the constructor, but run only calls PacketManager's static builders, so this
	 * instance is not read in the shown code.
	 */
	private PacketManager pktManager = null;

	/**
	 * Receiver of every simulated frame. It is not null-checked, so a null callback makes run
	 * throw on its first send.
	 */
	private IFrameDataCallBack iFrameDataCallBack = null;

	/**
	 * Read only by run at the top of each loop pass. Setting it stops further start packets but
	 * does not suppress the end packet.
	 */
	private boolean isStoped = false;
	/**
	 * 생성자
	 *
	 * @param iFrameDataCallBack
	 */
	public SimulationFcs(IFrameDataCallBack iFrameDataCallBack) {
		this.iFrameDataCallBack = iFrameDataCallBack;
		this.pktManager = new PacketManager();
	
		// Resets the flag so a new simulator always starts in the running state.
		this.isStoped = false;
	}

	/**
	 * 쓰레드 종료 여부
	 *
	 * @param bStoped (Boolean) 쓰레드 종료 여부
	 */
	public void setIsStop(boolean bStoped){
		this.isStoped = bStoped;
	}

	/**
	 * Runs on the simulator's own thread once start() is called. Each frame goes to
	 * onFrameDataUpdate with a second argument of 1, so the callback runs on this thread, not the
	 * caller's.
	 */
	@Override
	public void run() {
		
		 // The bound of 1 means only i = 0 runs, so exactly one start packet is built with index
		 // 0. Raising the bound sends more, spaced one second apart.
		 for(int i=0; i<1; i++) {
			 // If the flag is already set, the start packet for this pass is skipped and control
			 // falls straight through to the end packet.
			 if(isStoped) break;
			 byte[] sendPacket = PacketManager.test_Res_Start_FCS_Data_Packet(i);
			 this.iFrameDataCallBack.onFrameDataUpdate(sendPacket, 1);
				try {
					// Holds one second after each start packet, so the receiver sees the end
					// packet at least a second later.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only printed, not rethrown, so it cuts the wait short but
					// the loop and the end packet still proceed.
					e.printStackTrace();
				}
		}
		// Sent after the loop on every path, including a stop requested before run began.
		byte[] endPacket = PacketManager.test_Res_End_FCS_Data_Packet();
		this.iFrameDataCallBack.onFrameDataUpdate(endPacket, 1);


	}


	//Simulation Data
	public static DiagResult getDiagResult()
	{
		// Every call builds a fresh result, so callers may change it without affecting later
		// calls.
		DiagResult result = new DiagResult();
		result.set_strEcuID("E0ZC");
		result.set_strSystem("ENGINE");
		result.set_strResult("NG");
		// The current time is converted to bytes and back, so the stored FCS time string has
		// whatever format bytesToCurrentDate produces from those bytes.
		result.set_strFCSTime(StructureConvertHelper.bytesToCurrentDate((StructureConvertHelper.currentDateToBytes())));
		result.set_strProtocolID("0x20");
		result.set_bShow(true);
		result.set_strCDFunctionType("261");
		result.set_sttOdo("8077000");
		
		// The three DTCs are added in this order, so consumers that index the list see the same
		// order.
		ArrayList<DTCInfo> arrDTCInfo = new ArrayList<DTCInfo>();
		
		DTCInfo dtcInfo1 = new DTCInfo("P010700", "P0107-1", "ACTIVE", (byte)0x80);
		dtcInfo1.set_strClass("2B");
		dtcInfo1.set_strTmsMsg("ATM7");
		// Needs to run after the DTC code is set in the constructor, because setSimulationFF
		// copies that code into each freeze-frame entry.
		setSimulationFF(dtcInfo1);
		arrDTCInfo.add(dtcInfo1);
		
		DTCInfo dtcInfo2 = new DTCInfo("P007800", "P0078", "ACTIVE", (byte)0x80);
		dtcInfo2.set_strClass("2B");
		dtcInfo2.set_strTmsMsg("ATM3");
		setSimulationFF(dtcInfo2);
		arrDTCInfo.add(dtcInfo2);
	
		DTCInfo dtcInfo3 = new DTCInfo("P011300", "P0113-A", "ACTIVE", (byte)0x80);
		dtcInfo3.set_strClass("2B");
		// An empty message string, not null, marks this DTC as having no TMS message.
		dtcInfo3.set_strTmsMsg("");
		setSimulationFF(dtcInfo3);
		arrDTCInfo.add(dtcInfo3);
		
		// Attaches the list built here, so the result owns the three DTCInfo objects.
		result.set_arrDTCInfo(arrDTCInfo);
		
		
		return result;
	}
	
	/**
	 * Gives the given DTC a new list of 29 freeze-frame entries, replacing any list it had. Each
	 * entry carries the DTC's code from get_strDTC, system ENGINE, a data hex string and fixed
	 * index and unit strings.
	 */
	public static void setSimulationFF(DTCInfo dtcInfo)
	{
		// Built anew on each call, so the three DTCs in getDiagResult never share one list object.
		ArrayList<FFInfo> arrFFInfos = new ArrayList<FFInfo>();
		
		// Read once and reused for every entry. If the DTC's code is null, every entry gets null.
		String strDTC = dtcInfo.get_strDTC();
		
		FFInfo ffInfo1 = new FFInfo();
		// Data values are hex text of two or four characters, for example "03" here and "8B0D"
		// below. They are stored as text, not parsed.
		ffInfo1.set_strData("03");
		ffInfo1.set_strDTC(strDTC);
		ffInfo1.set_strIndex("1010");
		ffInfo1.set_strSystem("ENGINE");
		ffInfo1.set_strUnit("8");
		arrFFInfos.add(ffInfo1);
		
		FFInfo ffInfo2 = new FFInfo();
		ffInfo2.set_strData("30");
		ffInfo2.set_strDTC(strDTC);
		ffInfo2.set_strIndex("5203");
		ffInfo2.set_strSystem("ENGINE");
		ffInfo2.set_strUnit("3");
		arrFFInfos.add(ffInfo2);
		
		FFInfo ffInfo3 = new FFInfo();
		ffInfo3.set_strData("8B0D");
		ffInfo3.set_strDTC(strDTC);
		ffInfo3.set_strIndex("8");
		ffInfo3.set_strSystem("ENGINE");
		ffInfo3.set_strUnit("5");
		arrFFInfos.add(ffInfo3);
		
		FFInfo ffInfo4 = new FFInfo();
		ffInfo4.set_strData("98");
		ffInfo4.set_strDTC(strDTC);
		ffInfo4.set_strIndex("3417");
		ffInfo4.set_strSystem("ENGINE");
		ffInfo4.set_strUnit("8");
		arrFFInfos.add(ffInfo4);
		
		FFInfo ffInfo5 = new FFInfo();
		ffInfo5.set_strData("24");
		ffInfo5.set_strDTC(strDTC);
		ffInfo5.set_strIndex("3500");
		ffInfo5.set_strSystem("ENGINE");
		ffInfo5.set_strUnit("8");
		arrFFInfos.add(ffInfo5);
		
		FFInfo ffInfo6 = new FFInfo();
		ffInfo6.set_strData("23");
		ffInfo6.set_strDTC(strDTC);
		ffInfo6.set_strIndex("20289");
		ffInfo6.set_strSystem("ENGINE");
		ffInfo6.set_strUnit("6");
		arrFFInfos.add(ffInfo6);
		
		FFInfo ffInfo7 = new FFInfo();
		ffInfo7.set_strData("00");
		ffInfo7.set_strDTC(strDTC);
		ffInfo7.set_strIndex("47");
		ffInfo7.set_strSystem("ENGINE");
		ffInfo7.set_strUnit("0");
		arrFFInfos.add(ffInfo7);
		
		FFInfo ffInfo8 = new FFInfo();
		ffInfo8.set_strData("21");
		ffInfo8.set_strDTC(strDTC);
		ffInfo8.set_strIndex("572");
		ffInfo8.set_strSystem("ENGINE");
		ffInfo8.set_strUnit("8");
		arrFFInfos.add(ffInfo8);
		
		FFInfo ffInfo9 = new FFInfo();
		ffInfo9.set_strData("80");
		ffInfo9.set_strDTC(strDTC);
		ffInfo9.set_strIndex("548");
		ffInfo9.set_strSystem("ENGINE");
		ffInfo9.set_strUnit("8");
		arrFFInfos.add(ffInfo9);
		
		FFInfo ffInfo10 = new FFInfo();
		ffInfo10.set_strData("87");
		ffInfo10.set_strDTC(strDTC);
		ffInfo10.set_strIndex("2053");
		ffInfo10.set_strSystem("ENGINE");
		ffInfo10.set_strUnit("17");
		arrFFInfos.add(ffInfo10);
		
		FFInfo ffInfo11 = new FFInfo();
		ffInfo11.set_strData("9C");
		ffInfo11.set_strDTC(strDTC);
		ffInfo11.set_strIndex("3");
		ffInfo11.set_strSystem("ENGINE");
		ffInfo11.set_strUnit("3");
		arrFFInfos.add(ffInfo11);
		
		FFInfo ffInfo12 = new FFInfo();
		ffInfo12.set_strData("00");
		ffInfo12.set_strDTC(strDTC);
		ffInfo12.set_strIndex("20379");
		ffInfo12.set_strSystem("ENGINE");
		ffInfo12.set_strUnit("11");
		arrFFInfos.add(ffInfo12);
		
		FFInfo ffInfo13 = new FFInfo();
		ffInfo13.set_strData("00");
		ffInfo13.set_strDTC(strDTC);
		ffInfo13.set_strIndex("3541");
		ffInfo13.set_strSystem("ENGINE");
		ffInfo13.set_strUnit("8");
		arrFFInfos.add(ffInfo13);
		
		FFInfo ffInfo14 = new FFInfo();
		ffInfo14.set_strData("B9");
		ffInfo14.set_strDTC(strDTC);
		ffInfo14.set_strIndex("3422");
		ffInfo14.set_strSystem("ENGINE");
		ffInfo14.set_strUnit("8");
		arrFFInfos.add(ffInfo14);
		
		FFInfo ffInfo15 = new FFInfo();
		ffInfo15.set_strData("0E2F");
		ffInfo15.set_strDTC(strDTC);
		ffInfo15.set_strIndex("20811");
		ffInfo15.set_strSystem("ENGINE");
		ffInfo15.set_strUnit("4");
		arrFFInfos.add(ffInfo15);
		
		FFInfo ffInfo16 = new FFInfo();
		ffInfo16.set_strData("CB80");
		ffInfo16.set_strDTC(strDTC);
		ffInfo16.set_strIndex("3238");
		ffInfo16.set_strSystem("ENGINE");
		ffInfo16.set_strUnit("0");
		arrFFInfos.add(ffInfo16);
		
		FFInfo ffInfo17 = new FFInfo();
		ffInfo17.set_strData("A000");
		ffInfo17.set_strDTC(strDTC);
		ffInfo17.set_strIndex("3295");
		ffInfo17.set_strSystem("ENGINE");
		ffInfo17.set_strUnit("42");
		arrFFInfos.add(ffInfo17);
		
		FFInfo ffInfo18 = new FFInfo();
		ffInfo18.set_strData("01");
		ffInfo18.set_strDTC(strDTC);
		ffInfo18.set_strIndex("3540");
		ffInfo18.set_strSystem("ENGINE");
		ffInfo18.set_strUnit("8");
		arrFFInfos.add(ffInfo18);
		
		FFInfo ffInfo19 = new FFInfo();
		ffInfo19.set_strData("00");
		ffInfo19.set_strDTC(strDTC);
		ffInfo19.set_strIndex("603");
		ffInfo19.set_strSystem("ENGINE");
		ffInfo19.set_strUnit("8");
		arrFFInfos.add(ffInfo19);
		
		FFInfo ffInfo20 = new FFInfo();
		ffInfo20.set_strData("26");
		ffInfo20.set_strDTC(strDTC);
		ffInfo20.set_strIndex("3497");
		ffInfo20.set_strSystem("ENGINE");
		ffInfo20.set_strUnit("8");
		arrFFInfos.add(ffInfo20);
		
		FFInfo ffInfo21 = new FFInfo();
		ffInfo21.set_strData("10");
		ffInfo21.set_strDTC(strDTC);
		ffInfo21.set_strIndex("37");
		ffInfo21.set_strSystem("ENGINE");
		ffInfo21.set_strUnit("11");
		arrFFInfos.add(ffInfo21);
		
		FFInfo ffInfo22 = new FFInfo();
		ffInfo22.set_strData("6300");
		ffInfo22.set_strDTC(strDTC);
		ffInfo22.set_strIndex("3421");
		ffInfo22.set_strSystem("ENGINE");
		ffInfo22.set_strUnit("8");
		arrFFInfos.add(ffInfo22);
		
		FFInfo ffInfo23 = new FFInfo();
		ffInfo23.set_strData("2F");
		ffInfo23.set_strDTC(strDTC);
		ffInfo23.set_strIndex("604");
		ffInfo23.set_strSystem("ENGINE");
		ffInfo23.set_strUnit("8");
		arrFFInfos.add(ffInfo23);
		
		FFInfo ffInfo24 = new FFInfo();
		ffInfo24.set_strData("27");
		ffInfo24.set_strDTC(strDTC);
		ffInfo24.set_strIndex("6134");
		ffInfo24.set_strSystem("ENGINE");
		ffInfo24.set_strUnit("3");
		arrFFInfos.add(ffInfo24);
		
		FFInfo ffInfo25 = new FFInfo();
		ffInfo25.set_strData("4300");
		ffInfo25.set_strDTC(strDTC);
		ffInfo25.set_strIndex("24");
		ffInfo25.set_strSystem("ENGINE");
		ffInfo25.set_strUnit("32");
		arrFFInfos.add(ffInfo25);
		
		FFInfo ffInfo26 = new FFInfo();
		ffInfo26.set_strData("00");
		ffInfo26.set_strDTC(strDTC);
		ffInfo26.set_strIndex("741");
		ffInfo26.set_strSystem("ENGINE");
		ffInfo26.set_strUnit("8");
		arrFFInfos.add(ffInfo26);
		
		FFInfo ffInfo27 = new FFInfo();
		ffInfo27.set_strData("80");
		ffInfo27.set_strDTC(strDTC);
		ffInfo27.set_strIndex("778");
		ffInfo27.set_strSystem("ENGINE");
		ffInfo27.set_strUnit("8");
		arrFFInfos.add(ffInfo27);
		
		FFInfo ffInfo28 = new FFInfo();
		ffInfo28.set_strData("7D03");
		ffInfo28.set_strDTC(strDTC);
		// This index and the last entry's index have a leading letter, so code that parses indexes
		// as integers would fail on these two entries.
		ffInfo28.set_strIndex("A1150");
		ffInfo28.set_strSystem("ENGINE");
		ffInfo28.set_strUnit("11");
		arrFFInfos.add(ffInfo28);
		
		FFInfo ffInfo29 = new FFInfo();
		ffInfo29.set_strData("30");
		ffInfo29.set_strDTC(strDTC);
		ffInfo29.set_strIndex("A2154");
		ffInfo29.set_strSystem("ENGINE");
		ffInfo29.set_strUnit("0");
		arrFFInfos.add(ffInfo29);
		
		// Placed last, so the DTC gets the list only after all 29 entries have been added.
		dtcInfo.set_arrFFInfo(arrFFInfos);
	}
}
