/*
 * Turns a list of encoded literals into public static final strings, decoding all of them together
 * the first time any field is read. Each field initializer calls the protected decode helper. That
 * helper passes the literal to the decoder returned by ServiceRegistry.getModules() and stores
 * whatever comes back. Other code reads the fields directly. The registry must be ready before
 * that first read, and later fields rely on the top-to-bottom order of the initializers.
 */
package app.constants;

import lc.ServiceRegistry;

/**
 * Abstract and with only static members, it is a holder rather than something to instantiate,
 * though a subclass may still reuse the protected decode helper for literals of its own.
 */
public abstract class EncodedStrings {

    /**
     * These initializers run in declaration order the first time any field here is read. If
     * ServiceRegistry.getModules() is not usable at that moment, class initialization fails with
     * ExceptionInInitializerError. Every later access then throws NoClassDefFoundError, so the
     * registry has to be set up before any code touches this class. Because each value comes from
     * a method call rather than a literal, none of these fields is a compile-time constant.
     * Callers read them at run time instead of having them inlined, so changing an encoded value
     * here takes effect without recompiling the classes that use it. A field added below the
     * existing ones is decoded after them. A field that reads another field here must come after
     * the field it reads, or it sees null.
     */
    public static final String encodedString1 = decode("85d18f4310e678e5b133c05f57a9f405");

    /**
     * The numeric suffix counts declaration position, so the numbers skip 3, 7 and 27 to 29.
     * Descriptive names such as AD_INTERVAL_KEY and PROMO_CONFIG_KEY sit at those positions, so
     * search for those fields by name.
     */
    public static final String encodedString2 = decode("7a98061034fbf8ed5f9ed9ba369c5f52");

    /**
     * Initialization runs on one thread, and the JVM makes any other thread that reads a field
     * here wait until it finishes, so those threads only ever see the full set of values.
     */
    public static final String AD_INTERVAL_KEY = decode("a83315f5cb7e44e0ee06fb1d63000604");

    /**
     * The initializing thread itself is the exception: if the decoder reached through the registry
     * reads a field of this class, it sees null for every field not yet assigned.
     */
    public static final String encodedString4 = decode("cf2b9e15a10d5cca38586161f3dcc1b5");

    /**
     * If decode throws for any single literal, the whole class fails to initialize, not just that
     * field, so one bad literal makes every constant here unreadable.
     */
    public static final String encodedString5 = decode("2bbdbce90f2e6a2a91ff8df52c8af0bb");

    /**
     * Should decode return null for a literal, the field stays null for as long as the class is
     * loaded, because a final static is assigned only once.
     */
    public static final String encodedString6 = decode("c083f6074dd31a1a16c45a93090d95b7");

    /**
     * Reading just PROMO_CONFIG_KEY still decodes every field in the class, so the first access
     * pays for the whole list and later accesses cost nothing extra.
     */
    public static final String PROMO_CONFIG_KEY = decode("ae7a13b926242a6b1aec116e4c7175a0");

    /**
     * Since these are not constant expressions, none of them can serve as a switch case label or
     * an annotation element value.
     */
    public static final String encodedString8 = decode("43ac82e86bfb39d285c00e654ab23c60");

    /**
     * Decoded strings are built at run time, so == against a literal holds only if decode returns
     * an interned string, which nothing here ensures; compare with equals.
     */
    public static final String encodedString9 = decode("88714449c3aff869266ba4ee14f4eb0e");

    public static final String encodedString10 = decode("7420cfb44c5996c307b7a74e1d5c6f30");

    public static final String encodedString11 = decode("2b6553aff9a78200cd00d189f1fb6667");

    public static final String encodedString12 = decode("83494eb5f5cb582f3e82d150dfb6de29");

    public static final String encodedString13 = decode("747c815f0db965ca9deec47c2852c4c3");

    public static final String encodedString14 = decode("55b3a7c36fbadf05e9a2519f410f8cf8");

    public static final String encodedString15 = decode("607746493b5f20f153c9696c4b6d3b05");

    public static final String encodedString16 = decode("4f83d8a4eb365250ebbae58f8b073ef1");

    public static final String encodedString17 = decode("6e69a5ea9cfbffc740b431437c767da9");

    public static final String encodedString18 = decode("d44027f4cd77918f8a1b4c4f3462b1ae");

    public static final String encodedString19 = decode("703062a03a153b761805c57002a02093");

    public static final String encodedString20 = decode("7b2dc2e4fb38d70d06f0117ea69ebba7");

    public static final String encodedString21 = decode("43f5a83ff77a56727eb881057952928e");

    public static final String encodedString22 = decode("38d3025d8b5e1e2822fcf07311252cd1");

    public static final String encodedString23 = decode("0e38cb78a3468dd7876e6aaca8fc232b");

    public static final String encodedString24 = decode("5a9d2bf38e04808e7a77cb8b33ddc389");

    public static final String encodedString25 = decode("7d4933af4c3fd16d090bed7044f39dc4");

    public static final String encodedString26 = decode("84215b4c3e4d9d86cf7d114fb2287cd0");

    public static final String PROMO_SINGLE_BUTTON_KEY = decode("1ba7a6bef0c02d2f0dd9d45b8e296e35");

    public static final String PROMO_POSITIVE_TEXT_KEY = decode("e80a6f59f9c0c4df8e3d20aa3751ee4c");

    public static final String PROMO_NEGATIVE_TEXT_KEY = decode("11d832e14efdb2ff49e46cbdfb7cb94e");

    public static final String encodedString30 = decode("30616a228be8c38ad83b0c16a08234d9");

    public static final String encodedString31 = decode("bd7ea6582076fa398d1ae37f2985db25");

    public static final String encodedString32 = decode("e40a42575e14741e0697c8b759467970");

    public static final String encodedString33 = decode("fc6fec3a15a4e09ca6c18829889ef40e");

    public static final String encodedString34 = decode("19b14d90f38e6043c98a6e85af8ad708");

    public static final String encodedString35 = decode("12d9b92d7830e907a7e2e7bc0a9ed611");

    public static final String encodedString36 = decode("f007774de6d21fffa634f96f0790ab0a");

    public static final String encodedString37 = decode("a34100d032cd5b18d9457ca178d43c59");

    public static final String encodedString38 = decode("8fc69a907a7433011665132946ba83dc");

    public static final String encodedString39 = decode("5629427a90bf1f9923ff874cfe712dbd");

    public static final String encodedString40 = decode("3aafe2e3b28155af4cfa20b3059dd4f8");

    public static final String encodedString41 = decode("e499f420bc2db24de11d03d9a97f8689");

    public static final String encodedString42 = decode("b38cabfcb7ae9e2024cb2c8fbd6fe3a0");

    public static final String encodedString43 = decode("9c1170660869f136b9c626420c65ce7c");

    public static final String encodedString44 = decode("697ac7a2e2eb11b15d3af5aa4fa55ddb");

    public static final String encodedString45 = decode("c8805d82e5460837fba3991b9c453795");

    public static final String encodedString46 = decode("211b04bf943af6c5a74289d1df16384d");

    public static final String encodedString47 = decode("4b7d46eec3d0f2ebccfd6654193e879d");

    public static final String encodedString48 = decode("6d2482b0b7b237e09f5ff3f8d448d904");

    public static final String encodedString49 = decode("b8d27f257e7dafd0ebeff3850d8c7e4c");

    public static final String encodedString50 = decode("0b37575118f169d5ca7f024202fb545e");

    public static final String encodedString51 = decode("476df89b9044dcfcd82d06069ced7a33");

    public static final String encodedString52 = decode("1c0b6e0896b7073878c73ebec3b51139");

    public static final String encodedString53 = decode("1d1f1d03113200c67c95ce7fdda8fe40");

    public static final String encodedString54 = decode("a93603496f681a877d354e461646bb8e");

    public static final String encodedString55 = decode("a3b345184141a15f621b9c41709c0519");

    public static final String encodedString56 = decode("47b41b03d2812383a6c7c940742cdadd");

    public static final String encodedString57 = decode("0f9ea98ffc0fcb6f2e6f5c5cc8fd4160");

    public static final String encodedString58 = decode("eb813f141fd7af5f0fa4a00de954d73a");

    public static final String encodedString59 = decode("93e3296fd36581e5321cad747f080b17");

    public static final String encodedString60 = decode("7e18a0c95ca80f9bd47240242f626e63");

    public static final String encodedString61 = decode("26d1970b05f18ba0dd63fc77e2e73c8c");

    public static final String encodedString62 = decode("33f8c2cc4da789f6163e7cf6aa35423a");

    public static final String encodedString63 = decode("30e9c3f4d27fd4394fab61f30323c9c1");

    public static final String encodedString64 = decode("2a70c064aa784c3e82f4071f4350174a");

    public static final String encodedString65 = decode("5c9cbaa47b8d59ef7db8231804e08198");

    public static final String encodedString66 = decode("4173f8ba43c2567b004d00eb03097298");

    public static final String encodedString67 = decode("50cb76a47b8be7f73566e415a41176de");

    public static final String encodedString68 = decode("c28adbb10df206d2220682d31ff3dcc5");

    public static final String encodedString69 = decode("7849b89edb6a793bc5df1cb3ae8316b4");

    public static final String encodedString70 = decode("9cfa3de74a6be53ca933432aeeadb6b8");

    public static final String encodedString71 = decode("784b1d12711de44daecd961624a3d108");

    public static final String encodedString72 = decode("2a16961d69510b492a14ef1061c731b0");

    public static final String encodedString73 = decode("747c183eb0106d51660a046630633e37");

    public static final String encodedString74 = decode("178b5dfcf01387bece25e133afa0efb9");

    public static final String encodedString75 = decode("9e4da7c2f7064d83078674b319d366e0");

    public static final String encodedString76 = decode("54c7cbf0790ad9bb90d2a9e3603ac947");

    public static final String encodedString77 = decode("d611a90bd891e3391e669effbf8e5cd5");

    public static final String encodedString78 = decode("94bdc342379583e4e516e990c59614cd");

    public static final String encodedString79 = decode("04ecbf837c1a15c544d99a7f66fdb09d");

    public static final String encodedString80 = decode("f281033a19e660f46141c9ce5ea11862");

    public static final String encodedString81 = decode("726906d7c6e0a689efab7e3f7fd61367");

    public static final String encodedString82 = decode("020139b25a2fa3af33e7e0fa8f93a95e");

    public static final String encodedString83 = decode("392baaaf10a4ff05ea06a167dcb447a1");

    public static final String encodedString84 = decode("21a340cf6fc2dfce9e519b8c734cd302");

    public static final String encodedString85 = decode("c83551a7b26a059fd28ad2bfa50df111");

    public static final String encodedString86 = decode("c15879622716074ed1db46903c456f3f");

    public static final String encodedString87 = decode("763141b07e1007a2037450daf8f533d4");

    public static final String encodedString88 = decode("5e8f5447513a628f3053d4ba6571c9c2");

    public static final String encodedString89 = decode("325a8f00e24922a387026c55d29842f5");

    public static final String encodedString90 = decode("c5199e6186e2399dbf8c2b02dd205b23");

    public static final String encodedString91 = decode("6a6d0ef767502726b057e48fd7a5c1a3");

    public static final String encodedString92 = decode("1ff9769cda29417b9a03edb6245778db");

    public static final String encodedString93 = decode("8d7232d287bd86dcad5dd952f76e34ef");

    public static final String encodedString94 = decode("d943183f726685b7a8de199fa204fbdf");

    public static final String encodedString95 = decode("932ddd0d38fc4b48453147238ab1dd10");

    public static final String encodedString96 = decode("d1e4fea450bab1ec8f0a5b81a68e7add");

    public static final String encodedString97 = decode("65378befe67bae2608b32a63968db3f1");

    public static final String encodedString98 = decode("3caa05bb678f81e84cf913a9917a749e");

    public static final String encodedString99 = decode("4b34581704cb245e2b31702f7a3eef09");

    public static final String encodedString100 = decode("5b261110c87aae4d957d490a477356a0");

    public static final String encodedString101 = decode("44ec0543601674ff31133963e1ee3a3f");

    public static final String encodedString102 = decode("0fb1c60247494143210ec263da7cc322");

    public static final String encodedString103 = decode("610d759979cfb006c58690d00eb92a76");

    public static final String encodedString104 = decode("3650d6f8558ffd9fa1968d3310e6165d");

    public static final String encodedString105 = decode("325cb479aa186cf90f71bdbfd1b81b2c");

    public static final String encodedString106 = decode("b7e958de77c43e3185c9396069b55661");

    public static final String encodedString107 = decode("9efbbd50c3e2bfa40831a4ed171e37fb");

    public static final String encodedString108 = decode("3a8ed9aac0151f363735cc4414862dbf");

    public static final String encodedString109 = decode("256a29a93b0a8b586235c301f28a7bb1");

    public static final String encodedString110 = decode("48c1d12f76c583a57bb0fc60a974e71b");

    public static final String encodedString111 = decode("1d1ed9abb8f69e5f5943e9ff5a4db165");

    /**
     * From encodedString112 onward the fields sit on consecutive lines. The layout has no effect,
     * and initialization still follows strict textual order.
     */
    public static final String encodedString112 = decode("66f66b576f3e9365517770b695bbb9b6");
    public static final String encodedString113 = decode("a4a4bec481739a1464cf31078d9e50e5");
    public static final String encodedString114 = decode("cd75ef8b1feb4b315d19c315350377c6");
    public static final String encodedString115 = decode("6c4e3b99f31087133973d3b365c6107e");
    public static final String encodedString116 = decode("5d7ae9aec8c4e3352c3a478d27b8aed1");
    public static final String encodedString117 = decode("2c4e7228cdd4ce536d7c010cb4f1da98");
    public static final String encodedString118 = decode("1d54d548469971cf7a2e3d49da031a64");
    public static final String encodedString119 = decode("c42395e49c57b14556f5230594627ee1");
    public static final String encodedString120 = decode("b10d4e3299a019a85317cc324a8b3dcb");
    /**
     * Every field from here down has a descriptive name and decodes after all numbered fields,
     * since its initializer comes later in the text.
     */
    public static final String AD_TYPE_INIT_SUCCESS = decode("bcea55664dba2d807fbcf6ceaf3a852e");
    public static final String ATTRIBUTION_NETWORK = decode("fb9020ac6abf47b181ac564bd7d4938c");
    public static final String ECPM_PLACEHOLDER = decode("9168fa2a9b1035c254c849dcd755f87b");
    public static final String EVENT_AD = decode("21bff3d823359f128a4ceead524b59b5");
    public static final String EVENT_FORWARD_KEY = decode("2a0633b707a0396b30f2b9580682693f");
    public static final String FLUSH_EVENT_NAME = decode("40e1aacad57b4110cc9cb7805129aa18");
    public static final String IDENTITY_KEY_PRIMARY = decode("147d2238166333f882c6ffd1265cef0c");
    public static final String IDENTITY_KEY_SECONDARY = decode("42a2f31521f56ecf1bfcb0135a84e3ff");
    public static final String INSTALL_STAGE = decode("77eac10d9595be1e46f8cad28b08c794");
    public static final String KEY_ACTION = decode("d61a04ab2b03a5a3b1be2f7417be8834");
    public static final String KEY_MAP_KEY = decode("e1e473f686571bf151031298937bdd86");
    public static final String KEY_AD_LIST = decode("f2706e721c51e9889883d39beb40ab3e");
    public static final String KEY_AUTO_INIT = decode("7a54d9f9b080b425b5de7d1e7b64b8b1");
    public static final String KEY_AD_PROTECTION_TIME = decode("4dc9ecc8082eeba1a9e673aaacaff9d0");
    public static final String KEY_AD_ID = decode("281f64240cdde1d62b31e6326dd18e85");
    public static final String KEY_AD_SOURCE = decode("821ab85e59c77b12ca2cba47183cb29a");
    public static final String KEY_SHOW_SUCCESS = decode("392e100b8fbe7962c466186af4ca19c2");
    public static final String KEY_SHOW_TYPE = decode("a17df76f3b39e7e2789a2e42855f9b33");
    public static final String KEY_STATE = decode("fdacd44475ce624a31de16dfe61baf10");
    public static final String KEY_STATUS = decode("8336eef5739ea7c9565319164042916f");
    public static final String KEY_EVENT_TYPE = decode("b954c8a691a8ece5ab01dcbdb852baff");
    public static final String KEY_AD_TYPE = decode("eb69aa35506c9334064db89a9e7915c8");
    public static final String KEY_DURATION = decode("59f08ef519f5e4855440829215ec6bf8");
    public static final String KEY_NETWORK = decode("8e00b1c14a21be582b3b8662f9b43b4e");
    public static final String KEY_PLATFORM = decode("e1b1edcfbeca0289013b2f06e1b84b37");
    public static final String KEY_PRICE = decode("5031064d58f8e4a2c70becfd72d53a95");
    public static final String KEY_REASON = decode("e5111c464f7bca49fcdfd94c9faedc53");
    public static final String KEY_SOURCE = decode("64855ec332888ad16d2055990ec7a80a");
    public static final String KEY_GAME_COUNT = decode("3204dcf7cb70fa5acf2592508b36dc05");
    public static final String KEY_ROUND_COUNT = decode("517df82b7cf7f27b3139ce27bacb87ea");
    public static final String KEY_STAGE = decode("d9f684ae40e4ec9fff1d14bbcf7b1702");
    public static final String OPEN_URI_SUCCESS = decode("c7b09896e95b5a90edf6af0842df7335");
    public static final String OPEN_URI_FAILED = decode("fecf2a147c774eafce8f66ae98139384");
    public static final String REVENUE_CONFIG = decode("32e76c040bdc524e5faef6cfbecbca59");
    public static final String REVENUE_RATE = decode("94aa6d08df4c161f8dbec3c601357e79");
    public static final String REVENUE_THRESHOLD = decode("9f471bbed372b4fafce488e47397dfc5");
    public static final String SPLASH_CONFIG_KEY = decode("74ec032b1801ab7d0af943694d62e4f6");
    public static final String UPDATE_TYPE_KEY = decode("63eba231072dac43b099998a47aec70f");
    public static final String UPDATE_FLEXIBLE = decode("a1dc6b7f49f98740098c0060b9379694");
    public static final String TRACK_ID_KEY = decode("0b74837165a381cc0758239519d62b9b");
    public static final String TIMER_EVENT_NAME_KEY = decode("5b3d760004654414485f9ba2948b8289");


    // Resolves an encoded constant through the shared decoder instance
    protected static String decode(String d) {
        // getModules() is called afresh for each literal rather than kept in a static field
        // declared in this class. Such a field would still be null while the string initializers
        // above it run, because initializers execute top to bottom.
        return ServiceRegistry.getModules().decode(d);
    }


}
