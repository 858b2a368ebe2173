package com.obvifen.t15game.resources;

public final class R {
	private R() {
	}
	
	public static final class xml {
		public static final int config=2131492864;
		private xml() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme=2131361792;
		public static final int AppTheme=2131361793;
		public static final int video_dialog_style=2131361812;
		public static final int x3dgame_waiting_dialog=2131361813;
		private style() {
		}
	}

	public static final class string {
		public static final int app_name=2131296265;
		public static final int x3dgameactivity_cancel=2131296549;
		public static final int x3dgameactivity_checkcheat=2131296556;
		public static final int x3dgameactivity_clipboard=2131296563;
		public static final int x3dgameactivity_ifsurequit=2131296570;
		public static final int x3dgameactivity_screenshot=2131296577;
		public static final int x3dgameactivity_screenshot_fail=2131296580;
		public static final int x3dgameactivity_sure=2131296591;
		public static final int x3dgameactivity_tips=2131296598;
		
		private string() {
		}	
	}

	public static final class layout {
		public static final int activity_main=2131230720;
		public static final int backgrounddialog=2131230721;
		public static final int video_sys_view=2131230741;
		public static final int x3dgame_waiting_dialog=2131230745;
		public static final int x3dgame_webview=2131230746;
		private layout() {
		}
	}

	public static final class id {
		public static final int jumpbtn=2131099703;
		public static final int surfaceView=2131099721;
		public static final int videolayout=2131099736;
		public static final int x3dgame_waiting_dialog_layout=2131099750;
		public static final int x3dgame_waiting_img=2131099751;
		private id() {
		}
	}

	public static final class drawable {
		public static final int app_icon=2131034113;
		public static final int dumpvideo=2131034125;
		public static final int splash=2131034143;
		public static final int videoblack=2131034146;
		public static final int x3dgame_waiting_1=2131034155;
		private drawable() {
		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin=2130968576;
		public static final int activity_vertical_margin=2130968577;
		private dimen() {
		}
	}

	public static final class anim {
		public static final int x3dgame_waiting_anim=2130837504;
		private anim() {
		}
	}

}
