package com.obdelio.stepncalculator;

/** Application-specific resource identifiers. */
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black=0x7f04002f;
        public static final int purple_200=0x7f040071;
        public static final int purple_500=0x7f040072;
        public static final int purple_700=0x7f040073;
        public static final int teal_200=0x7f040080;
        public static final int teal_700=0x7f040081;
        public static final int white=0x7f0400bd;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gmt=0x7f0600ad;
        public static final int gmt_icon=0x7f0600ae;
        public static final int gst=0x7f0600b1;
        public static final int gst_icon=0x7f0600b2;
        public static final int ic_arrow_bottom=0x7f0600b3;
        public static final int ic_arrow_down=0x7f0600b4;
        public static final int ic_arrow_round=0x7f0600b5;
        public static final int ic_arrow_up=0x7f0600b6;
        public static final int ic_bnb=0x7f0600b7;
        public static final int ic_bnb_logo=0x7f0600b8;
        public static final int ic_bnb_logo__1_=0x7f0600b9;
        public static final int ic_close=0x7f0600b0;
        public static final int ic_close_icon=0x7f0600ba;
        public static final int ic_crown=0x7f0600c2;
        public static final int ic_edit=0x7f0600bb;
        public static final int ic_icon=0x7f0600bc;
        public static final int ic_launcher_background=0x7f0600bd;
        public static final int ic_launcher_foreground=0x7f0600be;
        public static final int ic_level_up=0x7f0600bf;
        public static final int ic_logo_arrow=0x7f0600c0;
        public static final int ic_logo_heart=0x7f0600c1;
        public static final int ic_premium=0x7f0600c3;
        public static final int ic_premium_icon=0x7f0600c4;
        public static final int ic_resource_default=0x7f0600c5;
        public static final int ic_resource_heart=0x7f0600c6;
        public static final int ic_resource_market=0x7f0600c7;
        public static final int ic_sale=0x7f0600c8;
        public static final int ic_select=0x7f0600c9;
        public static final int ic_shoes_common=0x7f0600ca;
        public static final int ic_shoes_common_2=0x7f0600cb;
        public static final int ic_shoes_epic=0x7f0600cc;
        public static final int ic_shoes_epic_2=0x7f0600cd;
        public static final int ic_shoes_legendary=0x7f0600ce;
        public static final int ic_shoes_legendary_2=0x7f0600cf;
        public static final int ic_shoes_rare=0x7f0600d0;
        public static final int ic_shoes_rare_2=0x7f0600d1;
        public static final int ic_shoes_uncommon=0x7f0600d2;
        public static final int ic_shoes_uncommon_2=0x7f0600d3;
        public static final int ic_sol=0x7f0600d4;
        public static final int ic_solana_logo=0x7f0600d5;
        public static final int ic_swap=0x7f0600d6;
        public static final int ic_swap_icon=0x7f0600d7;
        public static final int people=0x7f0600e7;
        public static final int shoes=0x7f0600ec;

    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher=0x7f0c0000;
        public static final int ic_launcher_foreground=0x7f0c0001;
        public static final int ic_launcher_round=0x7f0c0002;
    }

    public static final class string {
        private string() {
        }


        public static final int BNB=0x7f0e0000;
        public static final int Calculator=0x7f0e0001;
        public static final int Cancel=0x7f0e0002;
        public static final int Common=0x7f0e0003;
        public static final int CurrentLevel=0x7f0e0004;
        public static final int Done=0x7f0e0005;
        public static final int Epic=0x7f0e0006;
        public static final int EstimatePrice=0x7f0e0007;
        public static final int FutureLevel=0x7f0e0008;
        public static final int GMT=0x7f0e0009;
        public static final int GMTPrice=0x7f0e000a;
        public static final int GST=0x7f0e000b;
        public static final int GSTBSC=0x7f0e000c;
        public static final int GSTBSCMultiChain=0x7f0e000d;
        public static final int GSTPrice=0x7f0e000e;
        public static final int GSTSOLANA=0x7f0e000f;
        public static final int GST_BSC=0x7f0e0010;
        public static final int GreenSatoshiCoin=0x7f0e0011;
        public static final int GreenSatoshiTokenBSC=0x7f0e0012;
        public static final int High=0x7f0e0013;
        public static final int Legendary=0x7f0e0014;
        public static final int Level=0x7f0e0015;
        public static final int LevelUp=0x7f0e0016;
        public static final int LevelUpPrice=0x7f0e0017;
        public static final int Low=0x7f0e0018;
        public static final int Market=0x7f0e0019;
        public static final int Mint=0x7f0e001a;
        public static final int MintCalculator=0x7f0e001b;
        public static final int MintPrice=0x7f0e001c;
        public static final int MultiChainSwitch=0x7f0e001d;
        public static final int OneTimePurchase=0x7f0e001e;
        public static final int OneYearSubscriptionFor=0x7f0e001f;
        public static final int Open=0x7f0e0020;
        public static final int Pay=0x7f0e0021;
        public static final int PremiumVersion=0x7f0e0022;
        public static final int PrivacyPolicy=0x7f0e0023;
        public static final int PurchaseInfo=0x7f0e0024;
        public static final int Quality=0x7f0e0025;
        public static final int Rare=0x7f0e0026;
        public static final int Receive=0x7f0e0027;
        public static final int RestorePremiumVersion=0x7f0e0028;
        public static final int SHOESN1=0x7f0e0029;
        public static final int SHOESN2=0x7f0e002a;
        public static final int SOL=0x7f0e002b;
        public static final int Save=0x7f0e002c;
        public static final int SavePrecent=0x7f0e002d;
        public static final int SelectCoin=0x7f0e002e;
        public static final int ShoeMint=0x7f0e002f;
        public static final int Solana=0x7f0e0030;
        public static final int StepnGuide=0x7f0e0031;
        public static final int SubsDesc=0x7f0e0032;
        public static final int SubsDescNext=0x7f0e0033;
        public static final int SwapCalculator=0x7f0e0034;
        public static final int TermOfUse=0x7f0e0035;
        public static final int Total=0x7f0e0036;
        public static final int USDC=0x7f0e0037;
        public static final int USDCoin=0x7f0e0038;
        public static final int Uncommon=0x7f0e0039;
        public static final int Vol=0x7f0e003a;
        public static final int WithoutAnyADS=0x7f0e003b;
        public static final int Zero=0x7f0e003c;
        public static final int app_name=0x7f0e005a;
        public static final int com_google_firebase_crashlytics_mapping_file_id=0x7f0e005f;
        public static final int default_web_client_id=0x7f0e0074;
        public static final int firebase_database_url=0x7f0e007f;
        public static final int gcm_defaultSenderId=0x7f0e0080;
        public static final int gmt=0x7f0e0081;
        public static final int google_api_key=0x7f0e0082;
        public static final int google_app_id=0x7f0e0083;
        public static final int google_crash_reporting_api_key=0x7f0e0084;
        public static final int google_storage_bucket=0x7f0e0085;
        public static final int gst=0x7f0e0086;
        public static final int project_id=0x7f0e0096;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_StepnCalculator=0x7f0f0120;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules=0x7f110000;
        public static final int data_extraction_rules=0x7f110001;
        public static final int network_security_config=0x7f110002;
    }
}
