/*
 * Groups static handlers into package-private final classes, each method named opcode followed by
 * a number. Every method body is empty: a handler that receives a ScriptState neither reads nor
 * changes it, and the ones declared without parameters touch nothing at all. No class keeps fields
 * or shared state, so calls may come in any order and any number of times with the same result.
 * ScriptOpGroups holds only a nested class and adds no members of its own.
 */
package com.game;

// Stand-ins: instruction handlers of the missing half of the program. TextureLoader.runScriptOp
// dispatches these instructions to classes that exist nowhere else, and nothing in the code shows
// what they do, so each one is accepted and does nothing (as the dispatch's own case 374 does).
// One package-private class per name the dispatch uses; nested classes where it names them so.

final class ScriptOps20 {
    /**
     * The state argument is never read, so passing null here, or to any handler below that takes a
     * state, runs without error and returns at once.
     */
    static void opcode46(ScriptState state) {}
    static void opcode297(ScriptState state) {}
    static void opcode324(ScriptState state) {}
    static void opcode415(ScriptState state) {}
    static void opcode457(ScriptState state) {}
    static void opcode538(ScriptState state) {}
    /**
     * This class has seven handlers, all void, so a caller gets no result back and cannot tell
     * from the call alone that an instruction was handled.
     */
    static void opcode770(ScriptState state) {}
}

/**
 * A static call is bound to its class, method name and parameter list when the caller compiles, so
 * renaming ScriptOps84 or any of its four methods breaks every caller that names them.
 */
final class ScriptOps84 {
    static void opcode84(ScriptState state) {}
    static void opcode96(ScriptState state) {}
    static void opcode224(ScriptState state) {}
    static void opcode618(ScriptState state) {}
}

/**
 * Six of the seven handlers here take the script state; opcode897 takes none, so its caller
 * invokes it without passing the state.
 */
final class ScriptOps116 {
    static void opcode494(ScriptState state) {}
    static void opcode520(ScriptState state) {}
    static void opcode612(ScriptState state) {}
    static void opcode699(ScriptState state) {}
    /**
     * Giving this handler a parameter would mean changing every call to it as well, since a call
     * with no arguments would no longer match.
     */
    static void opcode897() {}
    static void opcode922(ScriptState state) {}
    static void opcode955(ScriptState state) {}
}

/**
 * With nine handlers this is the largest group in the file; none of them keeps data between calls,
 * so their order within a script makes no difference.
 */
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

/**
 * Each of these eight handlers ignores its state, so whatever values a script prepared for these
 * instructions are left as they were after the call.
 */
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

/**
 * opcode151 is the only method of its class and takes no parameter, as are opcode221, opcode264,
 * opcode397, opcode750, opcode926 and opcode940 below.
 */
final class ScriptOps151 {
    static void opcode151() {}
}

/**
 * These classes declare no constructor, so each gets the implicit package-private one; an instance
 * can be made within com.game but holds nothing.
 */
final class ScriptOps191 {
    static void opcode191(ScriptState state) {}
    static void opcode298(ScriptState state) {}
    static void opcode393(ScriptState state) {}
    static void opcode400(ScriptState state) {}
    static void opcode453(ScriptState state) {}
    static void opcode962(ScriptState state) {}
}

final class ScriptOps221 {
    static void opcode221() {}
}

/**
 * Being final, none of these classes can be subclassed, so a handler's behaviour can only change
 * by editing its body here.
 */
final class ScriptOps227 {
    static void opcode227(ScriptState state) {}
    static void opcode336(ScriptState state) {}
    static void opcode623(ScriptState state) {}
    static void opcode801(ScriptState state) {}
    static void opcode957(ScriptState state) {}
}

final class ScriptOps264 {
    static void opcode264() {}
}

/**
 * Each of these six handlers is a static method that returns immediately, whatever the state
 * holds.
 */
final class ScriptOps272 {
    static void opcode272(ScriptState state) {}
    static void opcode306(ScriptState state) {}
    static void opcode343(ScriptState state) {}
    static void opcode525(ScriptState state) {}
    static void opcode791(ScriptState state) {}
    static void opcode978(ScriptState state) {}
}

final class ScriptOps355 {
    static void opcode355(ScriptState state) {}
    static void opcode435(ScriptState state) {}
    static void opcode597(ScriptState state) {}
    static void opcode599(ScriptState state) {}
    static void opcode868(ScriptState state) {}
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

final class ScriptOps379 {
    static void opcode379(ScriptState state) {}
    static void opcode559(ScriptState state) {}
    static void opcode830(ScriptState state) {}
}

/**
 * Adding work to one of these bodies affects only that instruction, since no field or other
 * handler in the file depends on it.
 */
final class ScriptOps388 {
    static void opcode388(ScriptState state) {}
    static void opcode403(ScriptState state) {}
    static void opcode524(ScriptState state) {}
    static void opcode716(ScriptState state) {}
    static void opcode786(ScriptState state) {}
}

final class ScriptOps397 {
    static void opcode397() {}
}

final class ScriptOps416 {
    static void opcode416(ScriptState state) {}
    static void opcode628(ScriptState state) {}
    static void opcode666(ScriptState state) {}
}

final class ScriptOps422 {
    static void opcode422(ScriptState state) {}
    static void opcode582(ScriptState state) {}
    static void opcode756(ScriptState state) {}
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

final class ScriptOps446 {
    static void opcode446(ScriptState state) {}
    static void opcode619(ScriptState state) {}
}

/**
 * A script may run either of these two handlers any number of times, and each run ends with the
 * state exactly as it began.
 */
final class ScriptOps452 {
    static void opcode452(ScriptState state) {}
    static void opcode546(ScriptState state) {}
}

final class ScriptOps462 {
    static void opcode462(ScriptState state) {}
    static void opcode796(ScriptState state) {}
}

final class ScriptOps477 {
    static void opcode477(ScriptState state) {}
    static void opcode484(ScriptState state) {}
    static void opcode616(ScriptState state) {}
    static void opcode673(ScriptState state) {}
    static void opcode784(ScriptState state) {}
    static void opcode900(ScriptState state) {}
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

/**
 * The five handlers here share nothing but their class; the class name is the only link between
 * them.
 */
final class ScriptOps498 {
    static void opcode498(ScriptState state) {}
    static void opcode533(ScriptState state) {}
    static void opcode722(ScriptState state) {}
    static void opcode836(ScriptState state) {}
    static void opcode874(ScriptState state) {}
}

final class ScriptOps516 {
    static void opcode516(ScriptState state) {}
    static void opcode642(ScriptState state) {}
    static void opcode727(ScriptState state) {}
    static void opcode867(ScriptState state) {}
}

final class ScriptOps534 {
    static void opcode534(ScriptState state) {}
    static void opcode881(ScriptState state) {}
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

final class ScriptOps561 {
    static void opcode561(ScriptState state) {}
    static void opcode611(ScriptState state) {}
    static void opcode824(ScriptState state) {}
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

final class ScriptOps595 {
    static void opcode595(ScriptState state) {}
    static void opcode718(ScriptState state) {}
}

final class ScriptOps596 {
    static void opcode596(ScriptState state) {}
    static void opcode863(ScriptState state) {}
}

final class ScriptOps617 {
    static void opcode617(ScriptState state) {}
    static void opcode667(ScriptState state) {}
    static void opcode980(ScriptState state) {}
    static void opcode991(ScriptState state) {}
}

final class ScriptOps638 {
    static void opcode638(ScriptState state) {}
    static void opcode851(ScriptState state) {}
}

final class ScriptOps640 {
    static void opcode640(ScriptState state) {}
    static void opcode914(ScriptState state) {}
}

final class ScriptOps644 {
    static void opcode644(ScriptState state) {}
    static void opcode724(ScriptState state) {}
}

final class ScriptOps652 {
    static void opcode652(ScriptState state) {}
    static void opcode680(ScriptState state) {}
    static void opcode798(ScriptState state) {}
}

/**
 * This class's only method is opcode878, which takes no state; callers must name it as
 * ScriptOps655.opcode878, exactly as written.
 */
final class ScriptOps655 {
    static void opcode878() {}
}

final class ScriptOps685 {
    static void opcode685(ScriptState state) {}
    static void opcode788(ScriptState state) {}
}

final class ScriptOps706 {
    static void opcode706(ScriptState state) {}
    static void opcode841(ScriptState state) {}
}

/**
 * From here on, many classes hold a single handler, and each must keep its exact class and method
 * name for its callers to compile.
 */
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

/**
 * This handler has no parameter, so it cannot read or alter the script that triggers it.
 */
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

/**
 * opcode910 and opcode935 behave identically: both return at once without touching their argument.
 */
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

/**
 * opcode926 takes no state and so has no access to the running script.
 */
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

final class ScriptOps983 {
    static void opcode983(ScriptState state) {}
}

final class ScriptOps984 {
    static void opcode984(ScriptState state) {}
}

final class ScriptOps989 {
    static void opcode989(ScriptState state) {}
}

/**
 * ScriptOpGroups declares no members besides its nested class and serves only as the name that
 * qualifies it.
 */
final class ScriptOpGroups {
    /**
     * This is a static nested class, so its three handlers are reached as
     * ScriptOpGroups.ScriptOps454 without any instance of the outer class.
     */
    static final class ScriptOps454 {
        static void opcode454(ScriptState state) {}
        static void opcode688(ScriptState state) {}
        static void opcode741(ScriptState state) {}
    }
}
