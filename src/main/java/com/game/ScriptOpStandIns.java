package com.game;

// Stand-ins: instruction handlers of the missing half of the program. TextureLoader.runScriptOp
// dispatches these instructions to classes that exist nowhere else, and nothing in the code shows
// what they do, so each one is accepted and does nothing (as the dispatch's own case 374 does).
// One package-private class per name the dispatch uses; nested classes where it names them so.

final class ScriptOps0 {
    static void opcode0(ScriptState state) {}
}

final class ScriptOps1 {
    static void opcode1(ScriptState state) {}
    static void opcode382(ScriptState state) {}
}

final class ScriptOps8 {
    static void opcode8(ScriptState state) {}
    static void opcode244(ScriptState state) {}
    static void opcode579(ScriptState state) {}
    static void opcode592(ScriptState state) {}
    static void opcode639(ScriptState state) {}
}

final class ScriptOps11 {
    static void opcode11(ScriptState state) {}
    static void opcode341(ScriptState state) {}
    static void opcode659(ScriptState state) {}
}

final class ScriptOps12 {
    static void opcode12(ScriptState state) {}
    static void opcode587(ScriptState state) {}
    static void opcode723(ScriptState state) {}
}

final class ScriptOps13 {
    static void opcode13(ScriptState state) {}
}

final class ScriptOps15 {
    static void opcode15(ScriptState state) {}
    static void opcode114(ScriptState state) {}
    static void opcode128(ScriptState state) {}
    static void opcode381(ScriptState state) {}
    static void opcode469(ScriptState state) {}
    static void opcode558(ScriptState state) {}
    static void opcode856(ScriptState state) {}
    static void opcode909(ScriptState state) {}
}

final class ScriptOps16 {
    static void opcode16() {}
    static void opcode198(ScriptState state) {}
}

final class ScriptOps17 {
    static void opcode17(ScriptState state) {}
}

final class ScriptOps18 {
    static void opcode18(ScriptState state) {}
    static void opcode219(ScriptState state) {}
    static void opcode531(ScriptState state) {}
    static void opcode549(ScriptState state) {}
}

final class ScriptOps20 {
    static void opcodeWithFlag(boolean flag, ScriptState state) {}
    static void opcode31(ScriptState state) {}
    static void opcode46(ScriptState state) {}
    static void opcode297(ScriptState state) {}
    static void opcode324(ScriptState state) {}
    static void opcode415(ScriptState state) {}
    static void opcode457(ScriptState state) {}
    static void opcode538(ScriptState state) {}
    static void opcode770(ScriptState state) {}
}

final class ScriptOps21 {
    static void opcode21(ScriptState state) {}
    static void opcode547(ScriptState state) {}
    static void opcode711(ScriptState state) {}
    static void opcode959(ScriptState state) {}
}

final class ScriptOps22 {
    static void opcode22(ScriptState state) {}
    static void opcode261(ScriptState state) {}
    static void opcode373(ScriptState state) {}
    static void opcode817(ScriptState state) {}
    static void opcode825(ScriptState state) {}
}

final class ScriptOps23 {
    static void opcode23(ScriptState state) {}
    static void opcode829(ScriptState state) {}
}

final class ScriptOps24 {
    static void opcode24(ScriptState state) {}
    static void opcode39(ScriptState state) {}
    static void opcode66(ScriptState state) {}
    static void opcode432(ScriptState state) {}
    static void opcode822(ScriptState state) {}
    static void opcode853(ScriptState state) {}
}

final class ScriptOps25 {
    static void opcode25(ScriptState state) {}
    static void opcode222(ScriptState state) {}
}

final class ScriptOps27 {
    static void opcode27(ScriptState state) {}
    static void opcode171(ScriptState state) {}
    static void opcode458(ScriptState state) {}
    static void opcode517(ScriptState state) {}
    static void opcode870(ScriptState state) {}
}

final class ScriptOps28 {
    static void opcode28(ScriptState state) {}
    static void opcode568(ScriptState state) {}
    static void opcode982(ScriptState state) {}
}

final class ScriptOps29 {
    static void opcode29(ScriptState state) {}
    static void opcode963(ScriptState state) {}
}

final class ScriptOps30 {
    static void opcode30(ScriptState state) {}
    static void opcode41(ScriptState state) {}
    static void opcode939(ScriptState state) {}
    static void opcode966(ScriptState state) {}
}

final class ScriptOps32 {
    static void opcode32(ScriptState state) {}
}

final class ScriptOps34 {
    static void opcode34(ScriptState state) {}
    static void opcode201(ScriptState state) {}
    static void opcode399(ScriptState state) {}
}

final class ScriptOps35 {
    static void opcode35(ScriptState state) {}
}

final class ScriptOps36 {
    static void opcode36(ScriptState state) {}
    static void opcode357(ScriptState state) {}
    static void opcode364(ScriptState state) {}
    static void opcode793(ScriptState state) {}
    static void opcode896(ScriptState state) {}
}

final class ScriptOps37 {
    static void opcode37(ScriptState state) {}
    static void opcode163(ScriptState state) {}
    static void opcode172(ScriptState state) {}
    static void opcode317(ScriptState state) {}
}

final class ScriptOps40 {
    static void opcode40(ScriptState state) {}
    static void opcode705(ScriptState state) {}
    static void opcode950() {}
}

final class ScriptOps42 {
    static void opcode42(ScriptState state) {}
    static void opcode76(ScriptState state) {}
    static void opcode442(ScriptState state) {}
    static void opcode602(ScriptState state) {}
}

final class ScriptOps43 {
    static void opcode43(ScriptState state) {}
}

final class ScriptOps44 {
    static void opcode44(ScriptState state) {}
    static void opcode149(ScriptState state) {}
    static void opcode444(ScriptState state) {}
    static void opcode740(ScriptState state) {}
}

final class ScriptOps47 {
    static void opcode47(ScriptState state) {}
    static void opcode495(ScriptState state) {}
}

final class ScriptOps48 {
    static void opcode48(ScriptState state) {}
}

final class ScriptOps49 {
    static void opcode49(ScriptState state) {}
}

final class ScriptOps50 {
    static void opcode50(ScriptState state) {}
    static void opcode123(ScriptState state) {}
    static void opcode857(ScriptState state) {}
}

final class ScriptOps55 {
    static void opcode55() {}
    static void opcode530(ScriptState state) {}
    static void opcode635(ScriptState state) {}
}

final class ScriptOps56 {
    static void opcode56(ScriptState state) {}
}

final class ScriptOps58 {
    static void opcode58(ScriptState state) {}
    static void opcode777(ScriptState state) {}
}

final class ScriptOps59 {
    static void opcode59(ScriptState state) {}
}

final class ScriptOps61 {
    static void opcode61(ScriptState state) {}
    static void opcode68(ScriptState state) {}
    static void opcode314(ScriptState state) {}
    static void opcode633(ScriptState state) {}
}

final class ScriptOps62 {
    static void opcode62(ScriptState state) {}
    static void opcode258(ScriptState state) {}
    static void opcode835(ScriptState state) {}
}

final class ScriptOps64 {
    static void opcode64(ScriptState state) {}
    static void opcode371(ScriptState state) {}
}

final class ScriptOps65 {
    static void opcode65(ScriptState state) {}
    static void opcode455(ScriptState state) {}
    static void opcode556(ScriptState state) {}
}

final class ScriptOps67 {
    static void opcode67(ScriptState state) {}
    static void opcode294(ScriptState state) {}
    static void opcode305(ScriptState state) {}
    static void opcode887(ScriptState state) {}
    static void opcode912(ScriptState state) {}
}

final class ScriptOps69 {
    static void opcode69(ScriptState state) {}
}

final class ScriptOps70 {
    static void opcode70(ScriptState state) {}
}

final class ScriptOps71 {
    static void opcode71(ScriptState state) {}
}

final class ScriptOps73 {
    static void opcode73() {}
    static void opcode335(ScriptState state) {}
    static void opcode614(ScriptState state) {}
}

final class ScriptOps74 {
    static void opcode74(ScriptState state) {}
    static void opcode231(ScriptState state) {}
    static void opcode861(ScriptState state) {}
}

final class ScriptOps75 {
    static void opcode75(ScriptState state) {}
    static void opcode308(ScriptState state) {}
    static void opcode378(ScriptState state) {}
    static void opcode387(ScriptState state) {}
    static void opcode631(ScriptState state) {}
}

final class ScriptOps77 {
    static void opcode77(ScriptState state) {}
    static void opcode220(ScriptState state) {}
    static void opcode456(ScriptState state) {}
    static void opcode864(ScriptState state) {}
}

final class ScriptOps78 {
    static void opcode78(ScriptState state) {}
    static final class ScriptOps7 {
        static void opcode7(ScriptState state) {}
        static void opcode170(ScriptState state) {}
        static void opcode490(ScriptState state) {}
    }
}

final class ScriptOps79 {
    static void opcode79(ScriptState state) {}
    static void opcode156(ScriptState state) {}
    static void opcode164(ScriptState state) {}
    static void opcode636(ScriptState state) {}
}

final class ScriptOps80 {
    static void opcode80(ScriptState state) {}
    static void opcode117(ScriptState state) {}
    static void opcode404(ScriptState state) {}
    static void opcode729(ScriptState state) {}
}

final class ScriptOps81 {
    static void opcode81(ScriptState state) {}
    static void opcode848(ScriptState state) {}
    static void opcode974(ScriptState state) {}
}

final class ScriptOps83 {
    static void opcode83(ScriptState state) {}
    static void opcode862(ScriptState state) {}
}

final class ScriptOps84 {
    static void opcode84(ScriptState state) {}
    static void opcode96(ScriptState state) {}
    static void opcode224(ScriptState state) {}
    static void opcode618(ScriptState state) {}
}

final class ScriptOps85 {
    static void opcode85(ScriptState state) {}
    static void opcode953(ScriptState state) {}
}

final class ScriptOps86 {
    static void opcode86(ScriptState state) {}
    static void opcode464(ScriptState state) {}
    static void opcode550(ScriptState state) {}
    static void opcode899(ScriptState state) {}
}

final class ScriptOps87 {
    static void opcode87(ScriptState state) {}
    static void opcode236(ScriptState state) {}
    static void opcode663() {}
}

final class ScriptOps88 {
    static void opcode88(ScriptState state) {}
    static void opcode143(ScriptState state) {}
    static void opcode717(ScriptState state) {}
}

final class ScriptOps89 {
    static void opcode89(ScriptState state) {}
    static void opcode229(ScriptState state) {}
    static void opcode348(ScriptState state) {}
}

final class ScriptOps90 {
    static void opcode90(ScriptState state) {}
    static void opcode368(ScriptState state) {}
}

final class ScriptOps91 {
    static void opcode91(ScriptState state) {}
    static void opcode113(ScriptState state) {}
    static void opcode672(ScriptState state) {}
}

final class ScriptOps93 {
    static void opcode93(ScriptState state) {}
    static void opcode235(ScriptState state) {}
    static void opcode945(ScriptState state) {}
}

final class ScriptOps95 {
    static void opcode95(ScriptState state) {}
    static void opcode712(ScriptState state) {}
}

final class ScriptOps97 {
    static void opcode97(ScriptState state) {}
    static void opcode396(ScriptState state) {}
    static void opcode503(ScriptState state) {}
    static void opcode562(ScriptState state) {}
}

final class ScriptOps99 {
    static void opcode99(ScriptState state) {}
    static void opcode167(ScriptState state) {}
    static void opcode934(ScriptState state) {}
}

final class ScriptOps100 {
    static void opcode100(ScriptState state) {}
    static void opcode907(ScriptState state) {}
}

final class ScriptOps101 {
    static void opcode101(ScriptState state) {}
    static void opcode351(ScriptState state) {}
    static void opcode475(ScriptState state) {}
    static void opcode555(ScriptState state) {}
    static void opcode858() {}
}

final class ScriptOps102 {
    static void opcode102(ScriptState state) {}
    static void opcode518(ScriptState state) {}
    static void opcode670(ScriptState state) {}
}

final class ScriptOps103 {
    static void opcode103(ScriptState state) {}
    static void opcode847(ScriptState state) {}
}

final class ScriptOps104 {
    static void opcode104() {}
    static void opcode112(ScriptState state) {}
    static void opcode150(ScriptState state) {}
}

final class ScriptOps105 {
    static void opcode105(ScriptState state) {}
    static void opcode942(ScriptState state) {}
}

final class ScriptOps106 {
    static void opcode106(ScriptState state) {}
    static void opcode402(ScriptState state) {}
    static void opcode620(ScriptState state) {}
}

final class ScriptOps108 {
    static void opcode108(ScriptState state) {}
}

final class ScriptOps110 {
    static void opcode110(ScriptState state) {}
    static void opcode837(ScriptState state) {}
    static void opcode866(ScriptState state) {}
    static void opcode979(ScriptState state) {}
}

final class ScriptOps111 {
    static void opcode111(ScriptState state) {}
    static void opcode145(ScriptState state) {}
    static void opcode177(ScriptState state) {}
    static void opcode686(ScriptState state) {}
    static void opcode976(ScriptState state) {}
}

final class ScriptOps115 {
    static void opcode115(ScriptState state) {}
    static void opcode376(ScriptState state) {}
    static void opcode551(ScriptState state) {}
}

final class ScriptOps116 {
    static void opcode116(ScriptState state) {}
    static void opcode494(ScriptState state) {}
    static void opcode520(ScriptState state) {}
    static void opcode612(ScriptState state) {}
    static void opcode699(ScriptState state) {}
    static void opcode897() {}
    static void opcode922(ScriptState state) {}
    static void opcode955(ScriptState state) {}
}

final class ScriptOps118 {
    static void opcode118(ScriptState state) {}
    static void opcode188(ScriptState state) {}
    static void opcode288(ScriptState state) {}
    static void opcode296(ScriptState state) {}
    static void opcode365(ScriptState state) {}
    static void opcode537(ScriptState state) {}
    static void opcode668(ScriptState state) {}
    static void opcode834(ScriptState state) {}
    static void opcode901(ScriptState state) {}
}

final class ScriptOps119 {
    static void opcode119(ScriptState state) {}
    static void opcode354(ScriptState state) {}
    static void opcode584(ScriptState state) {}
    static void opcode771(ScriptState state) {}
}

final class ScriptOps120 {
    static void opcode120(ScriptState state) {}
    static void opcode251(ScriptState state) {}
    static void opcode658(ScriptState state) {}
}

final class ScriptOps121 {
    static void opcode121(ScriptState state) {}
}

final class ScriptOps122 {
    static void opcode122(ScriptState state) {}
}

final class ScriptOps124 {
    static void opcode124(ScriptState state) {}
    static void opcode713() {}
    static void opcode730(ScriptState state) {}
    static void opcode794(ScriptState state) {}
    static void opcode975(ScriptState state) {}
}

final class ScriptOps125 {
    static void opcode125(ScriptState state) {}
}

final class ScriptOps126 {
    static void opcode126(ScriptState state) {}
    static void opcode362(ScriptState state) {}
    static void opcode425(ScriptState state) {}
}

final class ScriptOps127 {
    static void opcode127(ScriptState state) {}
}

final class ScriptOps130 {
    static void opcode130(ScriptState state) {}
    static void opcode522(ScriptState state) {}
    static void opcode913(ScriptState state) {}
}

final class ScriptOps131 {
    static void opcode131(ScriptState state) {}
    static void opcode204(ScriptState state) {}
    static void opcode256(ScriptState state) {}
    static void opcode398(ScriptState state) {}
    static void opcode470(ScriptState state) {}
    static void opcode472(ScriptState state) {}
    static void opcode768(ScriptState state) {}
    static void opcode890(ScriptState state) {}
}

final class ScriptOps132 {
    static void opcode132(ScriptState state) {}
    static void opcode481(ScriptState state) {}
}

final class ScriptOps137 {
    static void opcode137(ScriptState state) {}
    static void opcode521(ScriptState state) {}
}

final class ScriptOps138 {
    static void opcode138(ScriptState state) {}
    static void opcode560(ScriptState state) {}
    static void opcode715(ScriptState state) {}
}

final class ScriptOps139 {
    static void opcode139(ScriptState state) {}
}

final class ScriptOps140 {
    static void opcode140(ScriptState state) {}
    static void opcode513() {}
    static void opcode726() {}
    static void opcode891(ScriptState state) {}
}

final class ScriptOps141 {
    static void opcode141(ScriptState state) {}
    static void opcode707(ScriptState state) {}
}

final class ScriptOps142 {
    static void opcode142(ScriptState state) {}
}

final class ScriptOps144 {
    static void opcode144(ScriptState state) {}
    static void opcode752(ScriptState state) {}
    static void opcode849(ScriptState state) {}
}

final class ScriptOps146 {
    static void opcode146(ScriptState state) {}
    static void opcode908(ScriptState state) {}
}

final class ScriptOps147 {
    static void opcode147() {}
}

final class ScriptOps148 {
    static void opcode148(ScriptState state) {}
}

final class ScriptOps151 {
    static void opcode151() {}
}

final class ScriptOps153 {
    static void opcode153(ScriptState state) {}
    static void opcode430(ScriptState state) {}
    static void opcode665(ScriptState state) {}
}

final class ScriptOps158 {
    static void opcode158(ScriptState state) {}
    static void opcode243(ScriptState state) {}
    static void opcode589(ScriptState state) {}
}

final class ScriptOps161 {
    static void opcode161(ScriptState state) {}
    static void opcode165(ScriptState state) {}
}

final class ScriptOps162 {
    static void opcode162(ScriptState state) {}
}

final class ScriptOps166 {
    static void opcode166(ScriptState state) {}
    static void opcode175(ScriptState state) {}
    static void opcode598(ScriptState state) {}
    static void opcode758(ScriptState state) {}
}

final class ScriptOps168 {
    static void opcode168(ScriptState state) {}
    static void opcode241(ScriptState state) {}
}

final class ScriptOps169 {
    static void opcode169(ScriptState state) {}
    static void opcode594(ScriptState state) {}
}

final class ScriptOps173 {
    static void opcode173(ScriptState state) {}
    static void opcode906(ScriptState state) {}
}

final class ScriptOps174 {
    static void opcode174(ScriptState state) {}
    static void opcode683() {}
    static void opcode737(ScriptState state) {}
}

final class ScriptOps176 {
    static void opcode176(ScriptState state) {}
    static void opcode338(ScriptState state) {}
}

final class ScriptOps178 {
    static void opcode178(ScriptState state) {}
}

final class ScriptOps179 {
    static void opcode179(ScriptState state) {}
    static void opcode385(ScriptState state) {}
}

final class ScriptOps180 {
    static void opcode180(ScriptState state) {}
    static void opcode277(ScriptState state) {}
    static void opcode433(ScriptState state) {}
    static void opcode873(ScriptState state) {}
    static void opcode928(ScriptState state) {}
}

final class ScriptOps182 {
    static void opcode182(ScriptState state) {}
    static void opcode660(ScriptState state) {}
    static void opcode782(ScriptState state) {}
    static void opcode956(ScriptState state) {}
}

final class ScriptOps184 {
    static void opcode184(ScriptState state) {}
    static void opcode313(ScriptState state) {}
    static void opcode613(ScriptState state) {}
}

final class ScriptOps187 {
    static void opcode187(ScriptState state) {}
    static void opcode478(ScriptState state) {}
}

final class ScriptOps189 {
    static void opcode189(ScriptState state) {}
    static void opcode409(ScriptState state) {}
    static void opcode674(ScriptState state) {}
}

final class ScriptOps190 {
    static void opcode190() {}
    static void opcode500(ScriptState state) {}
    static void opcode572(ScriptState state) {}
    static void opcode807(ScriptState state) {}
    static void opcode898(ScriptState state) {}
}

final class ScriptOps191 {
    static void opcode191(ScriptState state) {}
    static void opcode298(ScriptState state) {}
    static void opcode393(ScriptState state) {}
    static void opcode400(ScriptState state) {}
    static void opcode453(ScriptState state) {}
    static void opcode962(ScriptState state) {}
}

final class ScriptOps192 {
    static void opcode192(ScriptState state) {}
}

final class ScriptOps193 {
    static void opcode193(ScriptState state) {}
}

final class ScriptOps194 {
    static void opcode194(ScriptState state) {}
    static void opcode234(ScriptState state) {}
}

final class ScriptOps199 {
    static void opcode199(ScriptState state) {}
    static void opcode545(ScriptState state) {}
}

final class ScriptOps205 {
    static void opcode205(ScriptState state) {}
    static void opcode434(ScriptState state) {}
}

final class ScriptOps207 {
    static void opcode207(ScriptState state) {}
    static void opcode738(ScriptState state) {}
    static void opcode943(ScriptState state) {}
}

final class ScriptOps208 {
    static void opcode208(ScriptState state) {}
    static void opcode316(ScriptState state) {}
    static void opcode367(ScriptState state) {}
    static void opcode581(ScriptState state) {}
    static void opcode819(ScriptState state) {}
}

final class ScriptOps209 {
    static void opcode209(ScriptState state) {}
    static void opcode745(ScriptState state) {}
    static void opcode749(ScriptState state) {}
}

final class ScriptOps210 {
    static void opcode210(ScriptState state) {}
    static void opcode242(ScriptState state) {}
    static void opcode259(ScriptState state) {}
    static void opcode828(ScriptState state) {}
}

final class ScriptOps211 {
    static void opcode211(ScriptState state) {}
    static void opcode369(ScriptState state) {}
    static void opcode622(ScriptState state) {}
    static void opcode762(ScriptState state) {}
}

final class ScriptOps213 {
    static void opcode213(ScriptState state) {}
    static void opcode325(ScriptState state) {}
    static void opcode569(ScriptState state) {}
    static void opcode808(ScriptState state) {}
    static void opcode818(ScriptState state) {}
}

final class ScriptOps217 {
    static void opcode217(ScriptState state) {}
    static void opcode267(ScriptState state) {}
    static void opcode491(ScriptState state) {}
    static void opcode880(ScriptState state) {}
}

final class ScriptOps221 {
    static void opcode221() {}
}

final class ScriptOps223 {
    static void opcode223(ScriptState state) {}
    static void opcode946(ScriptState state) {}
}

final class ScriptOps226 {
    static void opcode226(ScriptState state) {}
    static void opcode287(ScriptState state) {}
    static void opcode882(ScriptState state) {}
}

final class ScriptOps227 {
    static void opcode227(ScriptState state) {}
    static void opcode336(ScriptState state) {}
    static void opcode623(ScriptState state) {}
    static void opcode801(ScriptState state) {}
    static void opcode957(ScriptState state) {}
}

final class ScriptOps228 {
    static void opcode228(ScriptState state) {}
    static void opcode320(ScriptState state) {}
}

final class ScriptOps230 {
    static void opcode230(ScriptState state) {}
    static void opcode506(ScriptState state) {}
    static void opcode565() {}
    static void opcode876(ScriptState state) {}
}

final class ScriptOps232 {
    static void opcode232(ScriptState state) {}
    static void opcode344(ScriptState state) {}
    static void opcode647(ScriptState state) {}
    static void opcode677(ScriptState state) {}
}

final class ScriptOps233 {
    static void opcode233(ScriptState state) {}
    static void opcode238(ScriptState state) {}
}

final class ScriptOps239 {
    static void opcode239(ScriptState state) {}
    static void opcode990(ScriptState state) {}
}

final class ScriptOps240 {
    static void opcode240(ScriptState state) {}
}

final class ScriptOps248 {
    static void opcode248(ScriptState state) {}
    static void opcode322(ScriptState state) {}
    static void opcode390(ScriptState state) {}
}

final class ScriptOps249 {
    static void opcode249(ScriptState state) {}
}

final class ScriptOps252$1 {
    static void opcode252(ScriptState state) {}
    static void opcode646(ScriptState state) {}
}

final class ScriptOps254 {
    static void opcode254(ScriptState state) {}
}

final class ScriptOps257 {
    static void opcode257(ScriptState state) {}
}

final class ScriptOps262 {
    static void opcode262(ScriptState state) {}
    static void opcode349(ScriptState state) {}
}

final class ScriptOps263 {
    static void opcode263(ScriptState state) {}
}

final class ScriptOps264 {
    static void opcode264() {}
}

final class ScriptOps265 {
    static void opcode265(ScriptState state) {}
}

final class ScriptOps266 {
    static void opcode266(ScriptState state) {}
    static void opcode543(ScriptState state) {}
    static void opcode710(ScriptState state) {}
}

final class ScriptOps268 {
    static void opcode268(ScriptState state) {}
    static void opcode803(ScriptState state) {}
}

final class ScriptOps272 {
    static void opcode272(ScriptState state) {}
    static void opcode306(ScriptState state) {}
    static void opcode343(ScriptState state) {}
    static void opcode525(ScriptState state) {}
    static void opcode791(ScriptState state) {}
    static void opcode978(ScriptState state) {}
}

final class ScriptOps275 {
    static void opcode275(ScriptState state) {}
    static void opcode330(ScriptState state) {}
    static void opcode787(ScriptState state) {}
    static void opcode839(ScriptState state) {}
}

final class ScriptOps276 {
    static void opcode276(ScriptState state) {}
}

final class ScriptOps278 {
    static void opcode278() {}
    static void opcode366(ScriptState state) {}
    static void opcode406(ScriptState state) {}
    static void opcode965() {}
}

final class ScriptOps279 {
    static void opcode279(ScriptState state) {}
    static void opcode528() {}
    static void opcode654(ScriptState state) {}
}

final class ScriptOps281 {
    static void opcode281(ScriptState state) {}
    static void opcode299(ScriptState state) {}
}

final class ScriptOps286 {
    static void opcode286(ScriptState state) {}
    static void opcode721(ScriptState state) {}
    static void opcode917(ScriptState state) {}
}

final class ScriptOps292 {
    static void opcode292(ScriptState state) {}
    static void opcode302(ScriptState state) {}
    static void opcode519(ScriptState state) {}
}

final class ScriptOps293 {
    static void opcode293(ScriptState state) {}
    static void opcode664(ScriptState state) {}
}

final class ScriptOps295 {
    static void opcode295(ScriptState state) {}
}

final class ScriptOps301 {
    static void opcode301(ScriptState state) {}
}

final class ScriptOps303 {
    static void opcode303(ScriptState state) {}
}

final class ScriptOps304 {
    static void opcode304(ScriptState state) {}
}

final class ScriptOps318 {
    static void opcode318(ScriptState state) {}
    static void opcode603(ScriptState state) {}
}

final class ScriptOps323 {
    static void opcode323(ScriptState state) {}
    static void opcode960(ScriptState state) {}
}

final class ScriptOps326 {
    static void opcode326(ScriptState state) {}
}

final class ScriptOps327 {
    static void opcode327(ScriptState state) {}
    static void opcode443(ScriptState state) {}
}

final class ScriptOps328 {
    static void opcode328(ScriptState state) {}
    static void opcode497(ScriptState state) {}
    static void opcode970(ScriptState state) {}
}

final class ScriptOps329 {
    static void opcode329(ScriptState state) {}
    static void opcode885(ScriptState state) {}
}

final class ScriptOps331 {
    static void opcode331(ScriptState state) {}
}

final class ScriptOps332 {
    static void opcode332(ScriptState state) {}
    static void opcode483(ScriptState state) {}
    static void opcode759(ScriptState state) {}
    static void opcode764(ScriptState state) {}
}

final class ScriptOps333 {
    static void opcode333(ScriptState state) {}
    static void opcode488(ScriptState state) {}
}

final class ScriptOps334 {
    static void opcode334(ScriptState state) {}
    static void opcode645(ScriptState state) {}
    static void opcode695(ScriptState state) {}
}

final class ScriptOps340 {
    static void opcode340(ScriptState state) {}
    static void opcode507(ScriptState state) {}
    static void opcode809(ScriptState state) {}
    static void opcode937(ScriptState state) {}
}

final class ScriptOps342 {
    static void opcode342(ScriptState state) {}
    static void opcode961(ScriptState state) {}
}

final class ScriptOps345 {
    static void opcode345(ScriptState state) {}
}

final class ScriptOps350 {
    static void opcode350(ScriptState state) {}
}

final class ScriptOps355 {
    static void opcode355(ScriptState state) {}
    static void opcode435(ScriptState state) {}
    static void opcode597(ScriptState state) {}
    static void opcode599(ScriptState state) {}
    static void opcode868(ScriptState state) {}
}

final class ScriptOps356 {
    static void opcode356(ScriptState state) {}
}

final class ScriptOps358 {
    static void opcode358(ScriptState state) {}
    static void opcode751(ScriptState state) {}
}

final class ScriptOps359 {
    static void opcode359(ScriptState state) {}
}

final class ScriptOps360 {
    static void opcode360(ScriptState state) {}
    static void opcode467(ScriptState state) {}
    static void opcode755(ScriptState state) {}
}

final class ScriptOps361 {
    static void opcode361(ScriptState state) {}
    static void opcode377(ScriptState state) {}
    static void opcode925(ScriptState state) {}
}

final class ScriptOps363 {
    static void opcode363(ScriptState state) {}
    static void opcode515(ScriptState state) {}
    static void opcode971(ScriptState state) {}
}

final class ScriptOps375 {
    static void opcode375(ScriptState state) {}
}

final class ScriptOps379 {
    static void opcode379(ScriptState state) {}
    static void opcode559(ScriptState state) {}
    static void opcode830(ScriptState state) {}
}

final class ScriptOps388 {
    static void opcode388(ScriptState state) {}
    static void opcode403(ScriptState state) {}
    static void opcode524(ScriptState state) {}
    static void opcode716(ScriptState state) {}
    static void opcode786(ScriptState state) {}
}

final class ScriptOps392 {
    static void opcode392(ScriptState state) {}
    static void opcode761(ScriptState state) {}
}

final class ScriptOps394 {
    static void opcode394(ScriptState state) {}
    static void opcode608(ScriptState state) {}
}

final class ScriptOps397 {
    static void opcode397() {}
}

final class ScriptOps401 {
    static void opcode401(ScriptState state) {}
    static void opcode419(ScriptState state) {}
    static void opcode601(ScriptState state) {}
    static void opcode815(ScriptState state) {}
}

final class ScriptOps408 {
    static void opcode408(ScriptState state) {}
    static void opcode689(ScriptState state) {}
}

final class ScriptOps410 {
    static void opcode410(ScriptState state) {}
}

final class ScriptOps411 {
    static void opcode411(ScriptState state) {}
}

final class ScriptOps412 {
    static void opcode412(ScriptState state) {}
}

final class ScriptOps416 {
    static void opcode416(ScriptState state) {}
    static void opcode628(ScriptState state) {}
    static void opcode666(ScriptState state) {}
}

final class ScriptOps421 {
    static void opcode421(ScriptState state) {}
    static void opcode653(ScriptState state) {}
}

final class ScriptOps422 {
    static void opcode422(ScriptState state) {}
    static void opcode582(ScriptState state) {}
    static void opcode756(ScriptState state) {}
}

final class ScriptOps423 {
    static void opcode423(ScriptState state) {}
    static void opcode656(ScriptState state) {}
}

final class ScriptOps427 {
    static void opcode427(ScriptState state) {}
    static void opcode439(ScriptState state) {}
    static void opcode783(ScriptState state) {}
    static void opcode949(ScriptState state) {}
}

final class ScriptOps429 {
    static void opcode429(ScriptState state) {}
    static void opcode571(ScriptState state) {}
    static void opcode932(ScriptState state) {}
}

final class ScriptOps431 {
    static void opcode431(ScriptState state) {}
    static void opcode700() {}
}

final class ScriptOps436 {
    static void opcode436(ScriptState state) {}
    static void opcode536(ScriptState state) {}
}

final class ScriptOps437 {
    static void opcode437(ScriptState state) {}
}

final class ScriptOps438 {
    static void opcode438(ScriptState state) {}
    static void opcode842(ScriptState state) {}
}

final class ScriptOps445 {
    static void opcode445(ScriptState state) {}
}

final class ScriptOps446 {
    static void opcode446(ScriptState state) {}
    static void opcode619(ScriptState state) {}
}

final class ScriptOps447 {
    static void opcode447(ScriptState state) {}
}

final class ScriptOps451 {
    static void opcode451(ScriptState state) {}
}

final class ScriptOps452 {
    static void opcode452(ScriptState state) {}
    static void opcode546(ScriptState state) {}
}

final class ScriptOps462 {
    static void opcode462(ScriptState state) {}
    static void opcode796(ScriptState state) {}
}

final class ScriptOps463 {
    static void opcode463(ScriptState state) {}
}

final class ScriptOps466 {
    static void opcode466(ScriptState state) {}
    static void opcode486(ScriptState state) {}
}

final class ScriptOps471 {
    static void opcode471(ScriptState state) {}
}

final class ScriptOps477 {
    static void opcode477(ScriptState state) {}
    static void opcode484(ScriptState state) {}
    static void opcode616(ScriptState state) {}
    static void opcode673(ScriptState state) {}
    static void opcode784(ScriptState state) {}
    static void opcode900(ScriptState state) {}
}

final class ScriptOps482 {
    static void opcode482(ScriptState state) {}
}

final class ScriptOps485 {
    static void opcode485(ScriptState state) {}
    static void opcode529(ScriptState state) {}
    static void opcode775(ScriptState state) {}
}

final class ScriptOps489 {
    static void opcode489(ScriptState state) {}
    static void opcode732(ScriptState state) {}
    static void opcode802(ScriptState state) {}
}

final class ScriptOps493 {
    static void opcode493(ScriptState state) {}
}

final class ScriptOps496 {
    static void opcode496(ScriptState state) {}
    static void opcode649(ScriptState state) {}
}

final class ScriptOps498 {
    static void opcode498(ScriptState state) {}
    static void opcode533(ScriptState state) {}
    static void opcode722(ScriptState state) {}
    static void opcode836(ScriptState state) {}
    static void opcode874(ScriptState state) {}
}

final class ScriptOps509 {
    static void opcode509(ScriptState state) {}
}

final class ScriptOps510 {
    static void opcode510(ScriptState state) {}
}

final class ScriptOps511 {
    static void opcode511(ScriptState state) {}
    static void opcode588(ScriptState state) {}
}

final class ScriptOps512 {
    static void opcode512(ScriptState state) {}
}

final class ScriptOps514 {
    static void opcode514(ScriptState state) {}
}

final class ScriptOps516 {
    static void opcode516(ScriptState state) {}
    static void opcode642(ScriptState state) {}
    static void opcode727(ScriptState state) {}
    static void opcode867(ScriptState state) {}
}

final class ScriptOps527 {
    static void opcode527(ScriptState state) {}
    static void opcode993(ScriptState state) {}
}

final class ScriptOps532 {
    static void opcode532(ScriptState state) {}
}

final class ScriptOps534 {
    static void opcode534(ScriptState state) {}
    static void opcode881(ScriptState state) {}
}

final class ScriptOps535 {
    static void opcode535(ScriptState state) {}
}

final class ScriptOps540 {
    static void opcode540() {}
    static void opcode609(ScriptState state) {}
    static void opcode893(ScriptState state) {}
}

final class ScriptOps544 {
    static void opcode544(ScriptState state) {}
    static void opcode606(ScriptState state) {}
    static void opcode886(ScriptState state) {}
}

final class ScriptOps552 {
    static void opcode552(ScriptState state) {}
    static void opcode671(ScriptState state) {}
    static void opcode936(ScriptState state) {}
}

final class ScriptOps554 {
    static void opcode554(ScriptState state) {}
}

final class ScriptOps557 {
    static void opcode557(ScriptState state) {}
}

final class ScriptOps561 {
    static void opcode561(ScriptState state) {}
    static void opcode611(ScriptState state) {}
    static void opcode824(ScriptState state) {}
}

final class ScriptOps563 {
    static void opcode563(ScriptState state) {}
}

final class ScriptOps570 {
    static void opcode570(ScriptState state) {}
    static void opcode773(ScriptState state) {}
    static void opcode790(ScriptState state) {}
}

final class ScriptOps574 {
    static void opcode574(ScriptState state) {}
    static void opcode814(ScriptState state) {}
}

final class ScriptOps586 {
    static void opcode586(ScriptState state) {}
}

final class ScriptOps595 {
    static void opcode595(ScriptState state) {}
    static void opcode718(ScriptState state) {}
}

final class ScriptOps596 {
    static void opcode596(ScriptState state) {}
    static void opcode863(ScriptState state) {}
}

final class ScriptOps600 {
    static void opcode600(ScriptState state) {}
}

final class ScriptOps605 {
    static void opcode605(ScriptState state) {}
}

final class ScriptOps615 {
    static void opcode615(ScriptState state) {}
}

final class ScriptOps617 {
    static void opcode617(ScriptState state) {}
    static void opcode667(ScriptState state) {}
    static void opcode980(ScriptState state) {}
    static void opcode991(ScriptState state) {}
}

final class ScriptOps621 {
    static void opcode621(ScriptState state) {}
}

final class ScriptOps626 {
    static void opcode626(ScriptState state) {}
}

final class ScriptOps629 {
    static void opcode629(ScriptState state) {}
}

final class ScriptOps630 {
    static void opcode630(ScriptState state) {}
}

final class ScriptOps632 {
    static void opcode632(ScriptState state) {}
}

final class ScriptOps634 {
    static void opcode634(ScriptState state) {}
}

final class ScriptOps637 {
    static void opcode637(ScriptState state) {}
}

final class ScriptOps638 {
    static void opcode638(ScriptState state) {}
    static void opcode851(ScriptState state) {}
}

final class ScriptOps640 {
    static void opcode640(ScriptState state) {}
    static void opcode914(ScriptState state) {}
}

final class ScriptOps643 {
    static void opcode643(ScriptState state) {}
}

final class ScriptOps644 {
    static void opcode644(ScriptState state) {}
    static void opcode724(ScriptState state) {}
}

final class ScriptOps648 {
    static void opcode648(ScriptState state) {}
}

final class ScriptOps652 {
    static void opcode652(ScriptState state) {}
    static void opcode680(ScriptState state) {}
    static void opcode798(ScriptState state) {}
}

final class ScriptOps655 {
    static void opcode655(ScriptState state) {}
    static void opcode878() {}
}

final class ScriptOps657 {
    static void opcode657() {}
    static void opcode854(ScriptState state) {}
    static void opcode952(ScriptState state) {}
}

final class ScriptOps661 {
    static void opcode661(ScriptState state) {}
}

final class ScriptOps678 {
    static void opcode678(ScriptState state) {}
}

final class ScriptOps682 {
    static void opcode682(ScriptState state) {}
}

final class ScriptOps685 {
    static void opcode685(ScriptState state) {}
    static void opcode788(ScriptState state) {}
}

final class ScriptOps691 {
    static void opcode691(ScriptState state) {}
}

final class ScriptOps694 {
    static void opcode694(ScriptState state) {}
}

final class ScriptOps706 {
    static void opcode706(ScriptState state) {}
    static void opcode841(ScriptState state) {}
}

final class ScriptOps714 {
    static void opcode714(ScriptState state) {}
}

final class ScriptOps720 {
    static void opcode720(ScriptState state) {}
}

final class ScriptOps725 {
    static void opcode725(ScriptState state) {}
}

final class ScriptOps731 {
    static void opcode731(ScriptState state) {}
}

final class ScriptOps735 {
    static void opcode735(ScriptState state) {}
    static void opcode753(ScriptState state) {}
    static void opcode992(ScriptState state) {}
}

final class ScriptOps750 {
    static void opcode750() {}
}

final class ScriptOps763 {
    static void opcode763(ScriptState state) {}
}

final class ScriptOps765 {
    static void opcode765(ScriptState state) {}
}

final class ScriptOps769 {
    static void opcode769(ScriptState state) {}
}

final class ScriptOps772 {
    static void opcode772(ScriptState state) {}
    static void opcode792(ScriptState state) {}
}

final class ScriptOps774 {
    static void opcode774(ScriptState state) {}
}

final class ScriptOps780 {
    static void opcode780(ScriptState state) {}
}

final class ScriptOps800 {
    static void opcode800(ScriptState state) {}
}

final class ScriptOps811 {
    static void opcode811(ScriptState state) {}
}

final class ScriptOps812 {
    static void opcode812(ScriptState state) {}
}

final class ScriptOps816 {
    static void opcode816(ScriptState state) {}
    static void opcode944(ScriptState state) {}
    static void opcode954(ScriptState state) {}
}

final class ScriptOps820 {
    static void opcode820(ScriptState state) {}
}

final class ScriptOps821 {
    static void opcode821(ScriptState state) {}
}

final class ScriptOps832 {
    static void opcode832(ScriptState state) {}
}

final class ScriptOps838 {
    static void opcode838(ScriptState state) {}
}

final class ScriptOps840 {
    static void opcode840(ScriptState state) {}
    static void opcode973(ScriptState state) {}
}

final class ScriptOps843 {
    static void opcode843(ScriptState state) {}
}

final class ScriptOps850 {
    static void opcode850(ScriptState state) {}
}

final class ScriptOps859 {
    static void opcode859(ScriptState state) {}
}

final class ScriptOps869 {
    static void opcode869(ScriptState state) {}
}

final class ScriptOps871 {
    static void opcode871(ScriptState state) {}
}

final class ScriptOps877 {
    static void opcode877(ScriptState state) {}
}

final class ScriptOps879 {
    static void opcode879(ScriptState state) {}
}

final class ScriptOps902 {
    static void opcode902(ScriptState state) {}
}

final class ScriptOps904 {
    static void opcode904(ScriptState state) {}
}

final class ScriptOps910 {
    static void opcode910(ScriptState state) {}
    static void opcode935(ScriptState state) {}
}

final class ScriptOps911 {
    static void opcode911(ScriptState state) {}
}

final class ScriptOps915 {
    static void opcode915(ScriptState state) {}
}

final class ScriptOps916 {
    static void opcode916(ScriptState state) {}
    static void opcode958(ScriptState state) {}
}

final class ScriptOps918 {
    static void opcode918(ScriptState state) {}
}

final class ScriptOps924 {
    static void opcode924(ScriptState state) {}
}

final class ScriptOps926 {
    static void opcode926() {}
}

final class ScriptOps927 {
    static void opcode927(ScriptState state) {}
}

final class ScriptOps933 {
    static void opcode933(ScriptState state) {}
}

final class ScriptOps940 {
    static void opcode940() {}
}

final class ScriptOps948 {
    static void opcode948(ScriptState state) {}
}

final class ScriptOps967 {
    static void opcode967(ScriptState state) {}
}

final class ScriptOps967$1 {
    static void opcode181(ScriptState state) {}
    static void opcode414(ScriptState state) {}
    static void opcode698(ScriptState state) {}
    static void opcode889(ScriptState state) {}
}

final class ScriptOps967$2 {
    static void opcode200(ScriptState state) {}
    static void opcode218(ScriptState state) {}
    static void opcode776(ScriptState state) {}
}

final class ScriptOps983 {
    static void opcode983(ScriptState state) {}
}

final class ScriptOps984 {
    static void opcode984(ScriptState state) {}
}

final class ScriptOps989 {
    static void opcode989(ScriptState state) {}
}

final class ScriptContext {
    static void opcode60(ScriptState state) {}
}

final class ScriptOpGroups {
    static final class ScriptOps92 {
        static void opcode92(ScriptState state) {}
        static void opcode98(ScriptState state) {}
        static void opcode610(ScriptState state) {}
    }
    static final class ScriptOps454 {
        static void opcode454(ScriptState state) {}
        static void opcode688(ScriptState state) {}
        static void opcode741(ScriptState state) {}
    }
}
