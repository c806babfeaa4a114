/*
 * Turns one field of a received message buffer into a typed Field object. The two bytes at the
 * given start position are converted through Utility.BigEndianByte2Int into a short field ID. A
 * switch maps that ID to one concrete Field class, which is built with the ID and then fills
 * itself by calling DeSerialize on the same buffer and start position. Several IDs share a class,
 * and any ID without a case label yields null. Deserialization errors are printed, and the object
 * that was built is still returned.
 */
package com.ralrevo.Package2;

/**
 * Has no fields, so each call depends only on its arguments and on what the chosen field class
 * does while deserializing; a single instance can be reused for any number of fields.
 */
public class FieldParser implements IFieldParser {

	/**
	 * 解析对应消息的字段
	 * 
	 * @param srcBuf
	 *            解析用数据缓冲区(一般为包长+包ID+包体)
	 * @param startPos
	 *            字段的开始位置(pos值),字段内容是:fieldlen+fieldid+body
	 * @return Field <解析到的对应的字段对象>
	 */
	@Override
	public Field parseField(byte[] srcBuf, int startPos, int endPos) {
		// Stays null unless a case label matches, so a null return tells the caller the ID is not
		// recognised; every matching case overwrites it before its try block runs.
		Field fd = null;
		// 获取字段ID
		byte[] buf_fd = new byte[] { srcBuf[startPos + 0], srcBuf[startPos + 1], };
		// The converted int is narrowed to short, keeping only its low 16 bits, so results land in
		// -32768..32767. A two-byte value above 32767, such as 32769, becomes -32767 here, matches
		// no case label and so produces null.
		short fieldID = (short) Utility.BigEndianByte2Int(buf_fd, 2);
		// Writes every parsed ID to standard output, once per call and before dispatch, so unknown
		// IDs are printed as well.
		System.out.println("当前fieldId："+fieldID);
		// 需要在此添加新的字段的处理
		switch (fieldID) {
		// Every branch in this switch handles a DeSerialize exception the same way: the stack
		// trace is printed and fd keeps the instance already constructed, so the caller gets a
		// non-null object even when deserialization failed partway.
		case 1: {
			fd = new ReqLogin(fieldID);
			try {
				// DeSerialize receives the same startPos the ID was read from, not the position
				// after the two ID bytes, so the field class starts reading at the first byte of
				// the field.
				fd.DeSerialize(srcBuf, startPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
			// Some cases wrap their body in braces and some do not; neither kind declares local
			// variables, so both behave the same.
			case 2:
				fd = new RspLogin(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				fd = new ReqNotifyField(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				fd = new NotifyField(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				fd = new ReqAd(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				fd = new RspAd(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The numbering skips from 6 to 16, so IDs 7 through 15 reach no case and the method
			// returns null for them.
			case 16: {
				fd = new ReqSection(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 17: {
				fd = new RspSection(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 18: {
				fd = new RspCatalog(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 19: {
				fd = new RspSectionTraining(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 20: {
				fd = new ReqPostRead(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 21: {
				fd = new RspPostRead(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Cases 22 through 39 each map one ID to its own class, with no shared bodies.
			case 22:
				fd = new RspSectionNotice(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 23:
				fd = new RspSectionBrand(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 24:
				fd = new RspSectionExhibition(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 25:
				fd = new ReqExhibitionPic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 26:
				fd = new RspExhibitionPic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 27:
				fd = new RspSectionSales(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 28:
				fd = new ReqSubmitSalesPic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 29:
				fd = new RspSubmitSalesPic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 30:
				fd = new ReqRefreshCheckStore(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 31:
				fd = new RspRefreshCheckStore(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 32:
				fd = new ReqGetBarcode(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 33:
				fd = new RspGetBarCode(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 34:
				fd = new RspSectionProduct(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 35:
				fd = new ReqSubmitProductFeedback(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 36:
				fd = new RspSubmitProductFeedback(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 37:
				fd = new ReqRefreshProductFeedback(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 38:
				fd = new RspRefreshProductFeedback(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 39:
				fd = new ReqSubmitMemberInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// ID 40 has no case before 41; it is handled further down, after 48.
			case 41:
				fd = new ReqDeleteMember(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This label sits ahead of 40 in the source, which has no effect because Java matches
			// switch labels by value, not by position. IDs 42 through 47 have no case.
			case 48:
				fd = new RspDeleteMember(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Less indented than its neighbours, but it is still the break that ends case 48, so
			// control does not fall into case 40.
			break;
			// Handled after 48, yet reached only when the ID equals 40.
			case 40:
				fd = new RspSubmitMemberInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 58:
				fd = new ReqTrainingTopic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 59:
				fd = new RspTrainingTopic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 60:
				fd = new ReqTrainingScore(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 61:
				fd = new RspTrainingScore(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 62:
				fd = new ReqSubmitAttendanceInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 63:
				fd = new RspSubmitAttendanceInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 64:
				fd = new ReqBossManagerLog(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 65:
				fd = new RspBossManagerLog(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 66:
				fd = new ReqSubmitWorkingLog(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 67:
				fd = new RspSubmitWorkingLog(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Four stacked labels share one body. Because RspMubiao is given the actual fieldID,
			// an ID of 70 builds an instance carrying 70, not 68, and the caller can still tell
			// which ID matched.
			case 68:
			case 69:
			case 70:
			case 71:
				fd = new RspMubiao(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 72:
				fd = new ReqSalesRecordSubmit(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 72 and 73 are the only two IDs between 68 and 81 that map to their own classes.
			case 73:
				fd = new RspSalesRecordInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Six more labels reach RspMubiao. IDs 78 and 79 are not among them and return null.
			case 74:
			case 75:
			case 76:
			case 77:
			case 80:
			case 81:
				fd = new RspMubiao(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// IDs 82 through 91 each get a dedicated class again.
			case 82:
				fd = new ReqTargetProgress(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 83:
				fd = new RspGetTargetProgress(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 84:
				fd = new ReqStoreRankRefresh(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 85:
				fd = new RspStoreRankRefresh(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86:
				fd = new ReqUploadManagerInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 87:
				fd = new RspUploadManagerInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 88:
				fd = new ReqSearchManagerInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 89:
				fd = new RspSearchManagerInfo(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 90:
				fd = new ReqPraise(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 91:
				fd = new RspPraise(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// IDs 92 through 95 have no case. 96 goes back to RspMubiao, which therefore serves
			// IDs spread over several separate ranges of this switch.
			case 96:
				fd = new RspMubiao(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Builds the same class as ID 34. The stored fieldID, 34 or 97, is the only thing that
			// tells the two sources apart.
			case 97:
				fd = new RspSectionProduct(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 98:
				fd = new RspMemberWord(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 99:
				fd = new ReqRefreshMemberEvaluate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:
				fd = new RspRefreshMemberEvaluate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 101:
				fd = new ReqSubmitMemberEvaluate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 102:
				fd = new RspSubmitMemberEvaluate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 103 and 104 are followed by 107 and 108, so IDs 105 and 106 fall outside every case
			// and give null.
			case 103:
				fd = new ReqNowYear(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 104:
				fd = new RspNowYear(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 107:
				fd = new ReqNowMonth(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 108:
				fd = new RspNowMonth(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// IDs 109 and 110 map to separate classes, while 111 has a single class following
			// them.
			case 109:
				fd = new ReqSubmitCheckList(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 110:
				fd = new ReqSubmitCheckItem(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 111:
				fd = new RspSubmitCheck(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 112:
				fd = new ReqSearchStoreName(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 113:
				fd = new RspSearchStoreName(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 114:
				fd = new ReqExhibitionPicComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 115:
				fd = new RspExhibitionPicComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 116:
				fd = new ReqSuperviseShops(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 117:
				fd = new RspSuperviseShops(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 118:
				fd = new ReqRefreshExhibitionPics(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 119:
				fd = new RspRefreshExhibitionPics(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 120:
				fd = new ReqRefreshSalePics(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 121:
				fd = new RspRefreshSalePics(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The labels skip 124 and 125, so this body runs for 122, 123, 126 and 127, and IDs
			// 124 and 125 return null.
			case 122:
			case 123:
			case 126:
			case 127:
				fd = new RspMubiao(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// From 128 through 140 each ID has its own class.
			case 128:
				fd = new RspShopPic(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 129:
				fd = new ReqSearchNextTable(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 130:
				fd = new RspSearchNextTable(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 131:
				fd = new ReqChangeIntegral(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 132:
				fd = new RspChangeIntegral(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 133:
				fd = new ReqComsumptionDetail(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 134:
				fd = new RspComsumptionDetail(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 135:
				fd = new ReqMemberIntegralDetail(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 136:
				fd = new RspMemberIntegralDetail(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 137:
				fd = new ReqUpdate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 138:
				fd = new RspUpdate(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 139:
				fd = new ReqNoticeReadNum(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 140:
				fd = new RspNoticeReadNum(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 141 and 142 share RspMubiao, and 143 has no case, so the next matching ID is 144.
			case 141:
			case 142:
				fd = new RspMubiao(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// IDs 144 through 163 map one to one onto classes.
			case 144:
				fd = new ReqNoticeReadList(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 145:
				fd = new RspNoticeReadList(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 146:
				fd = new ReqSubmitPicComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 147:
				fd = new RspSubmitPicComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 148:
				fd = new ReqSynchronousMember(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 149:
				fd = new RspSynchronousMember(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 150:
				fd = new ReqRefreshIntegralItem(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 151:
				fd = new RspRefreshIntegralItem(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 152:
				fd = new ReqIntegralExchangeProduct(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 153:
				fd = new RspIntegralExchangeProduct(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 154:
				fd = new ReqModifyPassword(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 155:
				fd = new RspModifyPassword(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 156:
				fd = new ReqRefreshCommodity(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 157:
				fd = new RspRefreshCommodity(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 158:
				fd = new ReqGetCommodity(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 159:
				fd = new RspGetCommodity(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 160:
				fd = new ReqExchangeCode(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 161:
				fd = new RspExchangeCode(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 162:
				fd = new ReqSubmitLogComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 163:
				fd = new RspSubmitLogComment(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
        // Nothing between 164 and 254 has a label, so that whole band of IDs returns null. 255 is
        // the largest value two bytes can hold when the high byte is zero.
        case 255:
			fd = new RspNotification(fieldID);
			try {
				fd.DeSerialize(srcBuf, startPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 4095 is listed before 4094. That order is harmless, because the switch jumps straight to
		// the label whose value equals fieldID and every case ends in break.
		case 4095:
			fd = new VerifyField(fieldID);
			try {
				fd.DeSerialize(srcBuf, startPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Reached only for exactly 4094. Nearby values such as 4093 or 4096 fall through to the
		// end and return null.
		case 4094:
				fd = new ResultField(fieldID);
				try {
					fd.DeSerialize(srcBuf, startPos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		// 32766 and 32767 are the two largest values a short can hold. Only two-byte values at
		// most 32767 keep their sign after the cast above, and just these two reach here.
		case 32766:
			fd = new ReqServerAddress(fieldID);
			try {
				fd.DeSerialize(srcBuf, startPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 32767 equals Short.MAX_VALUE, the highest ID this switch can ever match after the
		// narrowing cast.
		case 32767:
			fd = new RspServerAddress(fieldID);
			try {
				fd.DeSerialize(srcBuf, startPos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// The caller receives one of three results. An unrecognised ID gives null. A deserialized
		// field gives a fully filled object. A DeSerialize exception gives an object left in
		// whatever state the exception interrupted, with only the printed stack trace to show that
		// it failed.
		return fd;
	}

}
