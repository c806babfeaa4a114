/*
 * Routes a request number to the builder class that makes its package. CallWebServiceReq switches
 * on Tid, builds the matching class with the same context, Tid and JSON string, and returns what
 * its sendReqData produces. Because the same Tid is passed into each builder, the returned package
 * is tagged with the number the caller asked for.
 */
package com.altaro.yejitong.webservice;

import android.content.Context;
import android.util.Log;

public class WebServiceCenter {
	/**
	 * Callers must handle a null result, which is what any Tid without a case returns. The JSON
	 * format expected in strJson depends entirely on which builder the Tid selects.
	 */
	public static com.ralrevo.Package2.Package CallWebServiceReq(Context context,int Tid, String strJson) {
		
		// The value stays null unless some case assigns it.
		com.ralrevo.Package2.Package pkg = null;
		
		switch (Tid) {

        // Tid 30 and Tid 105 both use RefreshCheckStore. Only the Tid handed to it differs, so the
        // two packages are tagged differently.
        case 30:
        	pkg = new RefreshCheckStore(context, Tid, strJson).sendReqData();
            break;
            
        case 74:
        	pkg=new Processcommit(context,Tid,strJson).sendReqData();
        	break;
        	
        case 76:
        pkg=new Clubcommit(context,Tid,strJson).sendReqData();
        break;
        
        case 78:
        	pkg=new RefreshTargetprogress(context,Tid,strJson).sendReqData();
        	break;
        	
        case 116:
        	pkg=new SuperviseShops(context,Tid,strJson).sendReqData();
        	break;
     
        case 35:
		    pkg=new ProductFeedbackSubmit(context,Tid,strJson).sendReqData();
		    break;
        
        case 37:
        	pkg=new RefreshProductFeedback(context,Tid,strJson).sendReqData();
        	break;
        	
        case 32:
        	pkg=new RefreshProduct(context,Tid,strJson).sendReqData();
        	break;
        
        case 72:
        	pkg=new SalesRecordSubmit(context,Tid,strJson).sendReqData();
        	break;
            
        case 120:
        	pkg = new RefreshSalesPics(context,Tid,strJson).sendReqData();
        	break;
        	      
        case 58:        	
        	pkg = new RefreshTopic(context,Tid,strJson).sendReqData();
            break; 
        case 20:        	
        	pkg = new PostRead(context,Tid,strJson).sendReqData();
            break; 
        case 16:
        	
        	pkg = new Section(context,Tid,strJson).sendReqData();
            break; 
            
        case 28:
        	
        	pkg = new SalesPic(context,Tid,strJson).sendReqData();
            break;        
        
        case 25:
        	
        	pkg = new ExhibitionPic(context,Tid,strJson).sendReqData();
            break; 
        case 118:
        	pkg = new RefreshExhibitionPics(context,Tid,strJson).sendReqData();
		    break; 
        case 41:
    		
		    pkg = new DeleteMember(context,Tid,strJson).sendReqData();
		    break;
        case 39:        
		    pkg = new SubmitMemberInfo(context,Tid,strJson).sendReqData();
		    break;
        case 66:
    		
			pkg = new Logcommit(context,Tid,strJson).sendReqData();
			break;
			        	
        case 101:
    		
		    pkg = new SubmitMemberEvaluate(context,Tid,strJson).sendReqData();
		    break;
		case 82:
					
		    pkg = new ReqShopRank(context,Tid,strJson).sendReqData();
		break;
        case 99:        
		    pkg = new RefreshMemberEvaluate(context,Tid,strJson).sendReqData();
		    break;
		    
		case 105:
		    
		    pkg = new RefreshCheckStore(context,Tid,strJson).sendReqData();
		    break;
		    
        case 109:
    		
		    pkg = new SubmitCheck(context,Tid,strJson).sendReqData();
		    break;
        case 124:
    		
		    // Tid 124 and Tid 129 both use LevelView, each passing its own Tid through.
		    pkg = new LevelView(context,Tid,strJson).sendReqData();
		    break;
		case 62:
    		
        	pkg = new Attendance(context,Tid,strJson).sendReqData();
        	break;
        case 103:        
		    pkg = new RefreshNowYearData(context,Tid,strJson).sendReqData();
		    break;
        case 107:        
		    pkg = new RefreshNowMonthData(context,Tid,strJson).sendReqData();
		    break;
        case 60:
    		
			// The TrainingScore field needs post_id, score and name in the JSON.
			pkg = new TrainingScore(context,Tid,strJson).sendReqData();
			break;
        //积分商城接口	
        case 150:        
		    pkg = new RefreshIntegralItem(context,Tid,strJson).sendReqData();
		    break;
        case 152:
		    pkg = new IntegralExchangeProduct(context,Tid,strJson).sendReqData();
		    break;  
	    case 154:
	    	pkg = new ModifyPassword(context,Tid,strJson).sendReqData();
		    break;
	    case 158:
        	pkg = new GetCommodity(context,Tid,strJson).sendReqData();
        	break;  
        case 160:
        	pkg = new ExchangeCode(context,Tid,strJson).sendReqData();
        	break;  
        //积分商城接口	end
        
        case 139:
            pkg=new NoticeReadNum(context,Tid,strJson).sendReqData();
            break;
            
        case 156:
            pkg=new RefreshCommodity(context,Tid,strJson).sendReqData();
            break;
            
        case 144:
            pkg=new NoticeReadList(context,Tid,strJson).sendReqData();
            break;
            
        case 89:
        	// The Tid, here 89, only tags the package. UploadParise builds its inner praise field
        	// with its own fixed code, so changing this case label does not change that field.
        	pkg=new UploadParise(context,Tid,strJson).sendReqData();
            break;
            
        case 84:
        	// UploadManagerInfo may read a whole photo file into memory, so this call does file
        	// I/O on the caller's thread.
        	pkg=new UploadManagerInfo(context,Tid,strJson).sendReqData();
            break;
            
        case 87:
        	pkg=new DownLoadManagerInfo(context,Tid,strJson).sendReqData();
            break;
        
        case 146:
        	pkg=new SubmitPicComment(context,Tid,strJson).sendReqData();
            break;
            
        case 148:
        	pkg=new SynchronousMember(context,Tid,strJson).sendReqData();
            break;
        
        case 112:
        	pkg = new SearchStore(context, Tid, strJson).sendReqData();
            break;
            
        case 133:
        	pkg = new ComsumptionDetain(context, Tid, strJson).sendReqData();
            break;
            
        case 135:
        	pkg = new MemberIntegralDetail(context, Tid, strJson).sendReqData();
            break;
            
        case 131:
        	pkg = new ChangeMemberIntegral(context, Tid, strJson).sendReqData();
            break;
        
        case 137:
            pkg = new AppUpdate(context, Tid, strJson).sendReqData();
            break;
            
        case 1:
        	pkg = new Login(context, Tid, strJson).sendReqData();
            break;
            
        case 129:
        	pkg = new LevelView(context, Tid, strJson).sendReqData();
            break;
        
        case 5:
        	pkg = new Ad(context, Tid, strJson).sendReqData();
            break;
        
        case 114:
        	pkg = new ExhibitionPicComment(context, Tid, strJson).sendReqData();
            break;
            
        // No package is built here; the method logs the message and returns null.
        default:
        	Log.e("SERVICE", "webservice center not config!!");
            break;
        }
		
		return pkg;
	}
}
