/*
 * Pairs each three-letter currency code, held as the enum constant's name, with a numeric code
 * string, and converts in both directions. The numeric side comes from the constructor argument.
 * The static block then copies each constant's numeric string into a private HashMap keyed by that
 * string, so fromCodeN is a single map lookup. The alphabetic side needs no table: getCodeA
 * returns the constant's name, and fromCodeA resolves a name through Enum.valueOf. The two lookups
 * fail differently: an unknown numeric string yields null, while an unknown alphabetic string
 * throws.
 */
package com.newland.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's name is its alphabetic code, so renaming a constant changes what getCodeA
 * returns and what fromCodeA accepts. The argument is its numeric code as a string, kept with
 * leading zeros, so ALL carries "008" rather than 8. Nothing in the code checks that the numeric
 * strings are unique; if two constants shared one, the map built below would keep only the later
 * of them.
 */
public enum Currency {
	// 阿联酋迪拉姆
	AED("784"),
	// 阿富汗尼
	AFN("971"),
	// 阿尔巴尼列克
	ALL("008"),
	// 亚美尼亚德拉姆
	AMD("051"),
	// 荷兰安的列斯盾
	ANG("532"),
	// 安哥拉宽扎
	AOA("973"),
	// 阿根廷比索
	ARS("032"),
	// 澳元
	AUD("036"),
	// 阿鲁巴盾弗罗林
	AWG("533"),
	// 亚塞拜然马纳特
	AZN("944"),
	// 波斯尼亚-黑塞哥维那可兑换马克
	BAM("977"),
	// 巴巴多斯元
	BBD("052"),
	// 孟加拉塔卡
	BDT("050"),
	// 保加利亚列弗
	BGN("975"),
	// 巴林第纳尔
	BHD("048"),
	// 蒲隆地法郎
	BIF("108"),
	// 百慕达元
	BMD("060"),
	// 汶莱文元
	BND("096"),
	// 玻利维亚诺
	BOB("068"),
	// 玻利维亚 Mvdol
	BOV("984"),
	// 巴西里耶斯
	BRL("986"),
	// 巴哈马元
	BSD("044"),
	// 不丹努扎姆
	BTN("064"),
	// 波扎那普拉
	BWP("072"),
	// 白俄罗斯卢布
	BYR("974"),
	// 堡利兹元
	BZD("084"),
	// 加拿大元
	CAD("124"),
	// 刚果法郎
	CDF("976"),
	// WIR 银行（业务货币代码）
	CHE("947"),
	// 瑞士法郎
	CHF("756"),
	// WIR 银行（业务货币代码）
	CHW("948"),
	// 智利 Unidades de formento
	CLF("990"),
	// 智利比索
	CLP("152"),
	// 人民币
	CNY("156"),
	// 哥伦比亚比索
	COP("170"),
	// 哥伦比亚 Unidad de Valor Real
	COU("970"),
	// 哥斯大黎加科朗
	CRC("188"),
	// 古巴可兑换比索
	CUC("931"),
	// 古巴比索
	CUP("192"),
	// 佛得角埃斯库多
	CVE("132"),
	// 捷克克朗
	CZK("203"),
	// 吉布堤法郎
	DJF("262"),
	// 丹麦克朗
	DKK("208"),
	// 多明尼加比索
	DOP("214"),
	// 阿尔及利亚第纳尔
	DZD("012"),
	// 埃及镑
	EGP("818"),
	// 厄立特里尼亚纳克法
	ERN("232"),
	// 埃塞俄比亚比尔
	ETB("230"),
	// 欧元
	EUR("978"),
	// 斐济元
	FJD("242"),
	// 福克兰镑
	FKP("238"),
	// 英镑
	GBP("826"),
	// 格鲁吉亚拉里
	GEL("981"),
	// 迦纳 Cedi
	GHS("936"),
	// 直布罗陀镑
	GIP("292"),
	// 冈比亚打拉西
	GMD("270"),
	// 几内亚法郎
	GNF("324"),
	// 瓜地马拉格查尔
	GTQ("320"),
	// 圭亚那元
	GYD("328"),
	// 港元
	HKD("344"),
	// 洪都拉斯伦皮拉
	HNL("340"),
	// 克罗埃西亚库纳
	HRK("191"),
	// 海地古德
	HTG("332"),
	// 匈牙利福林
	HUF("348"),
	// 印尼卢比
	IDR("360"),
	// 以色列谢客尔
	ILS("376"),
	// 印度卢比
	INR("356"),
	// 伊拉克第纳尔
	IQD("368"),
	// 伊斯兰伊朗里亚尔
	IRR("364"),
	// 冰岛克朗
	ISK("352"),
	// 牙买加元
	JMD("388"),
	// 约旦第纳尔
	JOD("400"),
	// 日元
	JPY("392"),
	// 肯亚先令
	KES("404"),
	// 吉尔吉斯索姆
	KGS("417"),
	// 柬普寨瑞尔
	KHR("116"),
	// 科摩罗法郎
	KMF("174"),
	// 朝鲜元
	KPW("408"),
	// 韩元
	KRW("410"),
	// 科威特第纳尔
	KWD("414"),
	// 开曼群岛元
	KYD("136"),
	// 哈萨克斯坦腾格
	KZT("398"),
	// 寮国基普
	LAK("418"),
	// 黎巴嫩镑
	LBP("422"),
	// 斯里兰卡卢比
	LKR("144"),
	// 利比里亚元
	LRD("430"),
	// 莱索托罗蒂
	LSL("426"),
	// 立陶宛立特
	LTL("440"),
	// 利比亚第纳尔
	LYD("434"),
	// 摩洛哥迪拉姆
	MAD("504"),
	// 摩尔多瓦列
	MDL("498"),
	// 马达加斯汉阿里亚
	MGA("969"),
	// 前南斯拉夫马其顿
	MKD("807"),
	// 缅元
	MMK("104"),
	// 蒙古图格里克
	MNT("496"),
	// 澳门元
	MOP("446"),
	// 毛利塔尼亚乌古亚
	MRO("478"),
	// 模里西斯卢比
	MUR("480"),
	// 马尔代夫拉菲亚
	MVR("462"),
	// 马拉威克瓦查
	MWK("454"),
	// 墨西哥比索
	MXN("484"),
	// 墨西哥 Unidad de Inversion
	MXV("979"),
	// 马来西亚令吉
	MYR("458"),
	// 莫三比克新梅迪卡尔
	MZN("943"),
	// 纳米比亚元
	NAD("516"),
	// 奈及利亚奈那
	NGN("566"),
	// 尼加拉瓜科多巴
	NIO("558"),
	// 挪威克朗
	NOK("578"),
	// 尼泊尔卢比
	NPR("524"),
	// 纽西兰元
	NZD("554"),
	// 阿曼里亚
	OMR("512"),
	// 巴拿马巴波亚
	PAB("590"),
	// 秘鲁新索尔
	PEN("604"),
	// 巴布亚新几内亚基那
	PGK("598"),
	// 菲律宾披索
	PHP("608"),
	// 巴基斯坦卢比
	PKR("586"),
	// 波兰兹罗提
	PLN("985"),
	// 巴拉圭瓜拉尼
	PYG("600"),
	// 卡达里亚
	QAR("634"),
	// 罗马尼亚新列伊
	RON("946"),
	// 塞尔维亚第纳尔
	RSD("941"),
	// 俄罗斯卢布
	RUB("643"),
	// 卢安达法郎
	RWF("646"),
	// 沙乌地里亚尔
	SAR("682"),
	// 所罗门群岛元
	SBD("090"),
	// 塞舌尔卢比
	SCR("690"),
	// 苏丹镑
	SDG("938"),
	// 瑞典克朗
	SEK("752"),
	// 新加坡元
	SGD("702"),
	// 圣海伦娜镑
	SHP("654"),
	// 塞拉利昂利昂
	SLL("694"),
	// 索马利亚先令
	SOS("706"),
	// 苏利南元
	SRD("968"),
	// 南苏丹镑
	SSP("728"),
	// 圣多美购布拉
	STD("678"),
	// 叙利亚镑
	SYP("760"),
	// 斯威士兰里兰吉尼
	SZL("748"),
	// 泰铢
	THB("764"),
	// 塔吉克索摩尼
	TJS("972"),
	// 土库曼马纳特
	TMT("934"),
	// 突尼西亚第纳尔
	TND("788"),
	// 东加潘加
	TOP("776"),
	// 新土耳其里拉
	TRY("949"),
	// 特立尼达及托巴哥元
	TTD("780"),
	// 新台币
	TWD("901"),
	// 坦桑尼亚先令
	TZS("834"),
	// 乌克兰赫夫纳亚
	UAH("980"),
	// 乌干达先令
	UGX("800"),
	// 美元
	USD("840"),
	// 美元（次日）（美国）
	USN("997"),
	// 美元（当日）（美国）
	USS("998"),
	// Unidad de Indexacion en Pesos Uruguayos
	UYI("940"),
	// 乌拉圭新比索
	UYU("858"),
	// 苏兹别克索姆
	UZS("860"),
	// 委内瑞拉玻利瓦尔
	VEF("937"),
	// 越南盾
	VND("704"),
	// 瓦纳杜图
	VUV("548"),
	// 萨摩亚塔拉
	WST("882"),
	// CFA 法郎比圭 BEAC
	XAF("950"),
	// 银（每一演讲价格：一盎司）
	XAG("961"),
	// 黄金（每一演讲价格：一盎司）
	XAU("959"),
	// 欧洲混合单位（EURCO）(债券市场单位)
	XBA("955"),
	// 欧洲货币单位（E.M.U.-6）（债券市场单位）
	XBB("956"),
	// 欧洲帐目单位（E.U.A.-9）（债券市场单位）
	XBC("957"),
	// 欧洲帐目单位（E.U.A.-17）（债券市场单位）
	XBD("958"),
	// 东加勒比元
	XCD("951"),
	// SDR（特别提款权）
	XDR("960"),
	// UIC 法郎（特别资金）
	XFU("Nil"),
	// CFA 法郎比圭 BCEAO
	XOF("952"),
	// 钯（每一演讲价格：一盎司）
	XPD("964"),
	// CFP 法郎
	XPF("953"),
	// 白金（每一演讲价格：一盎司）
	XPT("962"),
	// 测试用货币代码
	XTS("963"),
	// 无效币或非货币及
	XXX("999"),
	// 也门里亚
	YER("886"),
	// 南非兰特
	ZAR("710"),
	// 尚比亚克瓜查
	ZMW("967"),
	// 津巴布韦元
	ZWL("932");
	
	/**
	 * Reverse index from numeric string to constant, read only by fromCodeN. It is filled during
	 * class initialization and only read afterwards. Enum constants are created before any later
	 * static initializer runs, which is why the block below can already call getCodeN on them.
	 */
	private static final Map<String, Currency> codeNMapping = new HashMap<String, Currency>();

	static {
		// Each put keys on the constant's own getCodeN value rather than a repeated literal, so
		// the numeric string is written in one place, the constant's declaration. A constant added
		// to the list above also needs a put line here. Without it, getCodeN still works but
		// fromCodeN returns null for that code. HashMap.put replaces an earlier value under the
		// same key, so a duplicated numeric string would map to whichever constant is put last.
		codeNMapping.put(Currency.AED.getCodeN(), Currency.AED);
		codeNMapping.put(Currency.AFN.getCodeN(), Currency.AFN);
		codeNMapping.put(Currency.ALL.getCodeN(), Currency.ALL);
		codeNMapping.put(Currency.AMD.getCodeN(), Currency.AMD);
		codeNMapping.put(Currency.ANG.getCodeN(), Currency.ANG);
		codeNMapping.put(Currency.AOA.getCodeN(), Currency.AOA);
		codeNMapping.put(Currency.ARS.getCodeN(), Currency.ARS);
		codeNMapping.put(Currency.AUD.getCodeN(), Currency.AUD);
		codeNMapping.put(Currency.AWG.getCodeN(), Currency.AWG);
		codeNMapping.put(Currency.AZN.getCodeN(), Currency.AZN);
		codeNMapping.put(Currency.BAM.getCodeN(), Currency.BAM);
		codeNMapping.put(Currency.BBD.getCodeN(), Currency.BBD);
		codeNMapping.put(Currency.BDT.getCodeN(), Currency.BDT);
		codeNMapping.put(Currency.BGN.getCodeN(), Currency.BGN);
		codeNMapping.put(Currency.BHD.getCodeN(), Currency.BHD);
		codeNMapping.put(Currency.BIF.getCodeN(), Currency.BIF);
		codeNMapping.put(Currency.BMD.getCodeN(), Currency.BMD);
		codeNMapping.put(Currency.BND.getCodeN(), Currency.BND);
		codeNMapping.put(Currency.BOB.getCodeN(), Currency.BOB);
		codeNMapping.put(Currency.BOV.getCodeN(), Currency.BOV);
		codeNMapping.put(Currency.BRL.getCodeN(), Currency.BRL);
		codeNMapping.put(Currency.BSD.getCodeN(), Currency.BSD);
		codeNMapping.put(Currency.BTN.getCodeN(), Currency.BTN);
		codeNMapping.put(Currency.BWP.getCodeN(), Currency.BWP);
		codeNMapping.put(Currency.BYR.getCodeN(), Currency.BYR);
		codeNMapping.put(Currency.BZD.getCodeN(), Currency.BZD);
		codeNMapping.put(Currency.CAD.getCodeN(), Currency.CAD);
		codeNMapping.put(Currency.CDF.getCodeN(), Currency.CDF);
		codeNMapping.put(Currency.CHE.getCodeN(), Currency.CHE);
		codeNMapping.put(Currency.CHF.getCodeN(), Currency.CHF);
		codeNMapping.put(Currency.CHW.getCodeN(), Currency.CHW);
		codeNMapping.put(Currency.CLF.getCodeN(), Currency.CLF);
		codeNMapping.put(Currency.CLP.getCodeN(), Currency.CLP);
		codeNMapping.put(Currency.CNY.getCodeN(), Currency.CNY);
		codeNMapping.put(Currency.COP.getCodeN(), Currency.COP);
		codeNMapping.put(Currency.COU.getCodeN(), Currency.COU);
		codeNMapping.put(Currency.CRC.getCodeN(), Currency.CRC);
		codeNMapping.put(Currency.CUC.getCodeN(), Currency.CUC);
		codeNMapping.put(Currency.CUP.getCodeN(), Currency.CUP);
		codeNMapping.put(Currency.CVE.getCodeN(), Currency.CVE);
		codeNMapping.put(Currency.CZK.getCodeN(), Currency.CZK);
		codeNMapping.put(Currency.DJF.getCodeN(), Currency.DJF);
		codeNMapping.put(Currency.DKK.getCodeN(), Currency.DKK);
		codeNMapping.put(Currency.DOP.getCodeN(), Currency.DOP);
		codeNMapping.put(Currency.DZD.getCodeN(), Currency.DZD);
		codeNMapping.put(Currency.EGP.getCodeN(), Currency.EGP);
		codeNMapping.put(Currency.ERN.getCodeN(), Currency.ERN);
		codeNMapping.put(Currency.ETB.getCodeN(), Currency.ETB);
		codeNMapping.put(Currency.EUR.getCodeN(), Currency.EUR);
		codeNMapping.put(Currency.FJD.getCodeN(), Currency.FJD);
		codeNMapping.put(Currency.FKP.getCodeN(), Currency.FKP);
		codeNMapping.put(Currency.GBP.getCodeN(), Currency.GBP);
		codeNMapping.put(Currency.GEL.getCodeN(), Currency.GEL);
		codeNMapping.put(Currency.GHS.getCodeN(), Currency.GHS);
		codeNMapping.put(Currency.GIP.getCodeN(), Currency.GIP);
		codeNMapping.put(Currency.GMD.getCodeN(), Currency.GMD);
		codeNMapping.put(Currency.GNF.getCodeN(), Currency.GNF);
		codeNMapping.put(Currency.GTQ.getCodeN(), Currency.GTQ);
		codeNMapping.put(Currency.GYD.getCodeN(), Currency.GYD);
		codeNMapping.put(Currency.HKD.getCodeN(), Currency.HKD);
		codeNMapping.put(Currency.HNL.getCodeN(), Currency.HNL);
		codeNMapping.put(Currency.HRK.getCodeN(), Currency.HRK);
		codeNMapping.put(Currency.HTG.getCodeN(), Currency.HTG);
		codeNMapping.put(Currency.HUF.getCodeN(), Currency.HUF);
		codeNMapping.put(Currency.IDR.getCodeN(), Currency.IDR);
		codeNMapping.put(Currency.ILS.getCodeN(), Currency.ILS);
		codeNMapping.put(Currency.INR.getCodeN(), Currency.INR);
		codeNMapping.put(Currency.IQD.getCodeN(), Currency.IQD);
		codeNMapping.put(Currency.IRR.getCodeN(), Currency.IRR);
		codeNMapping.put(Currency.ISK.getCodeN(), Currency.ISK);
		codeNMapping.put(Currency.JMD.getCodeN(), Currency.JMD);
		codeNMapping.put(Currency.JOD.getCodeN(), Currency.JOD);
		codeNMapping.put(Currency.JPY.getCodeN(), Currency.JPY);
		codeNMapping.put(Currency.KES.getCodeN(), Currency.KES);
		codeNMapping.put(Currency.KGS.getCodeN(), Currency.KGS);
		codeNMapping.put(Currency.KHR.getCodeN(), Currency.KHR);
		codeNMapping.put(Currency.KMF.getCodeN(), Currency.KMF);
		codeNMapping.put(Currency.KPW.getCodeN(), Currency.KPW);
		codeNMapping.put(Currency.KRW.getCodeN(), Currency.KRW);
		codeNMapping.put(Currency.KWD.getCodeN(), Currency.KWD);
		codeNMapping.put(Currency.KYD.getCodeN(), Currency.KYD);
		codeNMapping.put(Currency.KZT.getCodeN(), Currency.KZT);
		codeNMapping.put(Currency.LAK.getCodeN(), Currency.LAK);
		codeNMapping.put(Currency.LBP.getCodeN(), Currency.LBP);
		codeNMapping.put(Currency.LKR.getCodeN(), Currency.LKR);
		codeNMapping.put(Currency.LRD.getCodeN(), Currency.LRD);
		codeNMapping.put(Currency.LSL.getCodeN(), Currency.LSL);
		codeNMapping.put(Currency.LTL.getCodeN(), Currency.LTL);
		codeNMapping.put(Currency.LYD.getCodeN(), Currency.LYD);
		codeNMapping.put(Currency.MAD.getCodeN(), Currency.MAD);
		codeNMapping.put(Currency.MDL.getCodeN(), Currency.MDL);
		codeNMapping.put(Currency.MGA.getCodeN(), Currency.MGA);
		codeNMapping.put(Currency.MKD.getCodeN(), Currency.MKD);
		codeNMapping.put(Currency.MMK.getCodeN(), Currency.MMK);
		codeNMapping.put(Currency.MNT.getCodeN(), Currency.MNT);
		codeNMapping.put(Currency.MOP.getCodeN(), Currency.MOP);
		codeNMapping.put(Currency.MRO.getCodeN(), Currency.MRO);
		codeNMapping.put(Currency.MUR.getCodeN(), Currency.MUR);
		codeNMapping.put(Currency.MVR.getCodeN(), Currency.MVR);
		codeNMapping.put(Currency.MWK.getCodeN(), Currency.MWK);
		codeNMapping.put(Currency.MXN.getCodeN(), Currency.MXN);
		codeNMapping.put(Currency.MXV.getCodeN(), Currency.MXV);
		codeNMapping.put(Currency.MYR.getCodeN(), Currency.MYR);
		codeNMapping.put(Currency.MZN.getCodeN(), Currency.MZN);
		codeNMapping.put(Currency.NAD.getCodeN(), Currency.NAD);
		codeNMapping.put(Currency.NGN.getCodeN(), Currency.NGN);
		codeNMapping.put(Currency.NIO.getCodeN(), Currency.NIO);
		codeNMapping.put(Currency.NOK.getCodeN(), Currency.NOK);
		codeNMapping.put(Currency.NPR.getCodeN(), Currency.NPR);
		codeNMapping.put(Currency.NZD.getCodeN(), Currency.NZD);
		codeNMapping.put(Currency.OMR.getCodeN(), Currency.OMR);
		codeNMapping.put(Currency.PAB.getCodeN(), Currency.PAB);
		codeNMapping.put(Currency.PEN.getCodeN(), Currency.PEN);
		codeNMapping.put(Currency.PGK.getCodeN(), Currency.PGK);
		codeNMapping.put(Currency.PHP.getCodeN(), Currency.PHP);
		codeNMapping.put(Currency.PKR.getCodeN(), Currency.PKR);
		codeNMapping.put(Currency.PLN.getCodeN(), Currency.PLN);
		codeNMapping.put(Currency.PYG.getCodeN(), Currency.PYG);
		codeNMapping.put(Currency.QAR.getCodeN(), Currency.QAR);
		codeNMapping.put(Currency.RON.getCodeN(), Currency.RON);
		codeNMapping.put(Currency.RSD.getCodeN(), Currency.RSD);
		codeNMapping.put(Currency.RUB.getCodeN(), Currency.RUB);
		codeNMapping.put(Currency.RWF.getCodeN(), Currency.RWF);
		codeNMapping.put(Currency.SAR.getCodeN(), Currency.SAR);
		codeNMapping.put(Currency.SBD.getCodeN(), Currency.SBD);
		codeNMapping.put(Currency.SCR.getCodeN(), Currency.SCR);
		codeNMapping.put(Currency.SDG.getCodeN(), Currency.SDG);
		codeNMapping.put(Currency.SEK.getCodeN(), Currency.SEK);
		codeNMapping.put(Currency.SGD.getCodeN(), Currency.SGD);
		codeNMapping.put(Currency.SHP.getCodeN(), Currency.SHP);
		codeNMapping.put(Currency.SLL.getCodeN(), Currency.SLL);
		codeNMapping.put(Currency.SOS.getCodeN(), Currency.SOS);
		codeNMapping.put(Currency.SRD.getCodeN(), Currency.SRD);
		codeNMapping.put(Currency.SSP.getCodeN(), Currency.SSP);
		codeNMapping.put(Currency.STD.getCodeN(), Currency.STD);
		codeNMapping.put(Currency.SYP.getCodeN(), Currency.SYP);
		codeNMapping.put(Currency.SZL.getCodeN(), Currency.SZL);
		codeNMapping.put(Currency.THB.getCodeN(), Currency.THB);
		codeNMapping.put(Currency.TJS.getCodeN(), Currency.TJS);
		codeNMapping.put(Currency.TMT.getCodeN(), Currency.TMT);
		codeNMapping.put(Currency.TND.getCodeN(), Currency.TND);
		codeNMapping.put(Currency.TOP.getCodeN(), Currency.TOP);
		codeNMapping.put(Currency.TRY.getCodeN(), Currency.TRY);
		codeNMapping.put(Currency.TTD.getCodeN(), Currency.TTD);
		codeNMapping.put(Currency.TWD.getCodeN(), Currency.TWD);
		codeNMapping.put(Currency.TZS.getCodeN(), Currency.TZS);
		codeNMapping.put(Currency.UAH.getCodeN(), Currency.UAH);
		codeNMapping.put(Currency.UGX.getCodeN(), Currency.UGX);
		codeNMapping.put(Currency.USD.getCodeN(), Currency.USD);
		codeNMapping.put(Currency.USN.getCodeN(), Currency.USN);
		codeNMapping.put(Currency.USS.getCodeN(), Currency.USS);
		codeNMapping.put(Currency.UYI.getCodeN(), Currency.UYI);
		codeNMapping.put(Currency.UYU.getCodeN(), Currency.UYU);
		codeNMapping.put(Currency.UZS.getCodeN(), Currency.UZS);
		codeNMapping.put(Currency.VEF.getCodeN(), Currency.VEF);
		codeNMapping.put(Currency.VND.getCodeN(), Currency.VND);
		codeNMapping.put(Currency.VUV.getCodeN(), Currency.VUV);
		codeNMapping.put(Currency.WST.getCodeN(), Currency.WST);
		codeNMapping.put(Currency.XAF.getCodeN(), Currency.XAF);
		codeNMapping.put(Currency.XAG.getCodeN(), Currency.XAG);
		codeNMapping.put(Currency.XAU.getCodeN(), Currency.XAU);
		codeNMapping.put(Currency.XBA.getCodeN(), Currency.XBA);
		codeNMapping.put(Currency.XBB.getCodeN(), Currency.XBB);
		codeNMapping.put(Currency.XBC.getCodeN(), Currency.XBC);
		codeNMapping.put(Currency.XBD.getCodeN(), Currency.XBD);
		codeNMapping.put(Currency.XCD.getCodeN(), Currency.XCD);
		codeNMapping.put(Currency.XDR.getCodeN(), Currency.XDR);
		// XFU's code string is "Nil" rather than digits, so this entry makes fromCodeN("Nil")
		// return XFU, and no digit string ever looks it up.
		codeNMapping.put(Currency.XFU.getCodeN(), Currency.XFU);
		codeNMapping.put(Currency.XOF.getCodeN(), Currency.XOF);
		codeNMapping.put(Currency.XPD.getCodeN(), Currency.XPD);
		codeNMapping.put(Currency.XPF.getCodeN(), Currency.XPF);
		codeNMapping.put(Currency.XPT.getCodeN(), Currency.XPT);
		codeNMapping.put(Currency.XTS.getCodeN(), Currency.XTS);
		codeNMapping.put(Currency.XXX.getCodeN(), Currency.XXX);
		codeNMapping.put(Currency.YER.getCodeN(), Currency.YER);
		codeNMapping.put(Currency.ZAR.getCodeN(), Currency.ZAR);
		codeNMapping.put(Currency.ZMW.getCodeN(), Currency.ZMW);
		// Last put in the block; after this no code in the enum writes to codeNMapping again.
		codeNMapping.put(Currency.ZWL.getCodeN(), Currency.ZWL);
	}

	/**
	 * Numeric code for this constant, set once by the constructor and returned unchanged by
	 * getCodeN. It is a String so that codes such as "008" or "012" keep their leading zeros and
	 * so that a non-numeric value like "Nil" also fits.
	 */
	private String codeN;

	/**
	 * Runs once per constant while the constants above are created, which happens before the
	 * static block that reads codeN.
	 */
	private Currency(String codeN) {
		this.codeN = codeN;
	}

	/**
	 * Returns the numeric string exactly as declared, for example "840" for USD and "036" for AUD.
	 * This is the form fromCodeN expects, so fromCodeN(c.getCodeN()) gives back c whenever c's
	 * code is not shared with a later put.
	 */
	public String getCodeN() {
		return this.codeN;
	}

	/**
	 * Returns toString(), which this enum does not override, so the result is the constant's
	 * declared name: USD.getCodeA() is "USD". Because Enum.valueOf matches on that name,
	 * fromCodeA(c.getCodeA()) returns c for every constant.
	 */
	public String getCodeA() {
		return this.toString();
	}

	/**
	 * Resolves an alphabetic code by exact, case-sensitive match on the declared name. "EUR" gives
	 * EUR, but "eur", " EUR" or an unlisted code throws IllegalArgumentException, and null throws
	 * NullPointerException. A caller that wants a null result on a miss, as fromCodeN gives, must
	 * catch these itself.
	 */
	public static final Currency fromCodeA(String codeA) {
		// Enum.valueOf with this class behaves the same as the compiler-provided
		// Currency.valueOf(codeA).
		return Enum.valueOf(Currency.class, codeA);
	}

	/**
	 * Looks the string up in codeNMapping and returns null when it is absent, including for null
	 * input, since no null key is ever put. Matching is on the exact string with no trimming or
	 * padding. "978" gives EUR and "008" gives ALL, but "8", "08" or "978 " all return null, so
	 * callers that hold the code as an integer must format it to three digits first.
	 */
	public static final Currency fromCodeN(String codeN) {
		return codeNMapping.get(codeN);
	}
}
