/*
 * Holds only constant data and no behaviour: 291 int fields, ATTR_0 to ATTR_290, with values from
 * 0 to 71, and 142 int arrays, STYLEABLE_0 to STYLEABLE_141, of large id numbers. Every value is a
 * literal, so nothing is computed or looked up at run time. The class never reads its own fields
 * and records no pairing between an ATTR field and an array. A caller uses an ATTR value as a
 * zero-based subscript, and it is valid only for an array whose length is greater than that value.
 * Each static final int is a compile-time constant, so callers copy its value into their own
 * compiled code, while the arrays are always read through their field.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of single attributes within them.
 */
public final class StyleableIds {
  /**
   * ATTR_0 through ATTR_290 are plain positions, not ids: each is a zero-based subscript meant for
   * one array below. The code does not say which array that is, so a value can only be checked
   * against array lengths. Because these are compile-time constants, changing one here has no
   * effect on a class compiled earlier until that class is rebuilt. As a worked case, the value 3
   * used as a subscript selects the fourth entry, which in STYLEABLE_0 would be 2130968877.
   */
  public static final int ATTR_0 = 3;
  public static final int ATTR_1 = 15;
  public static final int ATTR_2 = 4;
  public static final int ATTR_3 = 4;
  /**
   * A value of 40 is only in range for an array with at least 41 entries. Of the arrays below,
   * STYLEABLE_28 has 42 entries, so valid subscripts are 0 to 41 and 40 falls inside. A short
   * array such as STYLEABLE_4, with 6 entries, throws ArrayIndexOutOfBoundsException for it. That
   * holds for any subscript at or past the array length.
   */
  public static final int ATTR_4 = 40;
  public static final int ATTR_5 = 4;
  public static final int ATTR_6 = 16;
  /**
   * ATTR_7 and ATTR_8 both hold 0, as do many later fields. Equal values are expected here,
   * because each field counts positions within its own array. Two fields with the same number
   * therefore say nothing about the two entries being the same. Index 0 is valid for every array
   * except the two empty ones, STYLEABLE_3 and STYLEABLE_13.
   */
  public static final int ATTR_7 = 0;
  public static final int ATTR_8 = 0;
  public static final int ATTR_9 = 6;
  public static final int ATTR_10 = 5;
  /**
   * The values rise by one from one group of fields to the next: 40, 41 and then 42 here. So 42
   * needs an array of at least 43 entries. STYLEABLE_28 stops at 42 entries, so its last valid
   * subscript is 41, which is ATTR_11's value; 42 would be one past its end.
   */
  public static final int ATTR_11 = 41;
  public static final int ATTR_12 = 5;
  public static final int ATTR_13 = 17;
  public static final int ATTR_14 = 1;
  public static final int ATTR_15 = 1;
  public static final int ATTR_16 = 7;
  public static final int ATTR_17 = 6;
  public static final int ATTR_18 = 42;
  public static final int ATTR_19 = 6;
  public static final int ATTR_20 = 18;
  public static final int ATTR_21 = 2;
  public static final int ATTR_22 = 2;
  public static final int ATTR_23 = 8;
  public static final int ATTR_24 = 0;
  public static final int ATTR_25 = 7;
  public static final int ATTR_26 = 43;
  public static final int ATTR_27 = 7;
  public static final int ATTR_28 = 19;
  public static final int ATTR_29 = 3;
  public static final int ATTR_30 = 3;
  public static final int ATTR_31 = 9;
  public static final int ATTR_32 = 8;
  public static final int ATTR_33 = 44;
  public static final int ATTR_34 = 8;
  public static final int ATTR_35 = 20;
  public static final int ATTR_36 = 4;
  public static final int ATTR_37 = 4;
  public static final int ATTR_38 = 10;
  public static final int ATTR_39 = 9;
  public static final int ATTR_40 = 45;
  public static final int ATTR_41 = 21;
  public static final int ATTR_42 = 5;
  public static final int ATTR_43 = 5;
  public static final int ATTR_44 = 10;
  public static final int ATTR_45 = 46;
  public static final int ATTR_46 = 22;
  public static final int ATTR_47 = 6;
  public static final int ATTR_48 = 6;
  public static final int ATTR_49 = 0;
  public static final int ATTR_50 = 12;
  public static final int ATTR_51 = 47;
  public static final int ATTR_52 = 23;
  public static final int ATTR_53 = 7;
  public static final int ATTR_54 = 7;
  public static final int ATTR_55 = 1;
  public static final int ATTR_56 = 14;
  public static final int ATTR_57 = 48;
  public static final int ATTR_58 = 0;
  public static final int ATTR_59 = 24;
  public static final int ATTR_60 = 8;
  public static final int ATTR_61 = 8;
  public static final int ATTR_62 = 0;
  public static final int ATTR_63 = 2;
  public static final int ATTR_64 = 49;
  public static final int ATTR_65 = 1;
  public static final int ATTR_66 = 25;
  public static final int ATTR_67 = 9;
  public static final int ATTR_68 = 9;
  public static final int ATTR_69 = 1;
  public static final int ATTR_70 = 3;
  public static final int ATTR_71 = 0;
  public static final int ATTR_72 = 50;
  public static final int ATTR_73 = 2;
  public static final int ATTR_74 = 26;
  public static final int ATTR_75 = 10;
  public static final int ATTR_76 = 10;
  public static final int ATTR_77 = 4;
  public static final int ATTR_78 = 51;
  public static final int ATTR_79 = 3;
  public static final int ATTR_80 = 27;
  public static final int ATTR_81 = 11;
  public static final int ATTR_82 = 11;
  public static final int ATTR_83 = 0;
  public static final int ATTR_84 = 5;
  public static final int ATTR_85 = 0;
  public static final int ATTR_86 = 52;
  public static final int ATTR_87 = 4;
  public static final int ATTR_88 = 28;
  public static final int ATTR_89 = 12;
  public static final int ATTR_90 = 12;
  public static final int ATTR_91 = 1;
  public static final int ATTR_92 = 6;
  public static final int ATTR_93 = 1;
  public static final int ATTR_94 = 53;
  public static final int ATTR_95 = 5;
  public static final int ATTR_96 = 29;
  public static final int ATTR_97 = 15;
  public static final int ATTR_98 = 13;
  public static final int ATTR_99 = 7;
  public static final int ATTR_100 = 2;
  public static final int ATTR_101 = 54;
  public static final int ATTR_102 = 6;
  public static final int ATTR_103 = 30;
  public static final int ATTR_104 = 16;
  public static final int ATTR_105 = 14;
  public static final int ATTR_106 = 8;
  public static final int ATTR_107 = 3;
  public static final int ATTR_108 = 55;
  public static final int ATTR_109 = 7;
  public static final int ATTR_110 = 31;
  public static final int ATTR_111 = 15;
  public static final int ATTR_112 = 0;
  public static final int ATTR_113 = 9;
  public static final int ATTR_114 = 4;
  public static final int ATTR_115 = 56;
  public static final int ATTR_116 = 8;
  public static final int ATTR_117 = 32;
  public static final int ATTR_118 = 0;
  public static final int ATTR_119 = 16;
  public static final int ATTR_120 = 1;
  public static final int ATTR_121 = 5;
  public static final int ATTR_122 = 57;
  public static final int ATTR_123 = 9;
  public static final int ATTR_124 = 33;
  public static final int ATTR_125 = 19;
  public static final int ATTR_126 = 2;
  public static final int ATTR_127 = 6;
  public static final int ATTR_128 = 58;
  public static final int ATTR_129 = 10;
  public static final int ATTR_130 = 34;
  public static final int ATTR_131 = 20;
  public static final int ATTR_132 = 2;
  public static final int ATTR_133 = 7;
  public static final int ATTR_134 = 59;
  public static final int ATTR_135 = 11;
  public static final int ATTR_136 = 35;
  public static final int ATTR_137 = 21;
  public static final int ATTR_138 = 0;
  public static final int ATTR_139 = 3;
  public static final int ATTR_140 = 8;
  /**
   * The largest values start here. No ATTR field holds 60 or 61, and 62 is the next value after
   * 59, so the numbers are not a dense range. A subscript of 62 needs at least 63 entries.
   * STYLEABLE_65, with 76 entries, and STYLEABLE_18, with 127, are long enough.
   */
  public static final int ATTR_141 = 62;
  public static final int ATTR_142 = 12;
  public static final int ATTR_143 = 36;
  public static final int ATTR_144 = 1;
  public static final int ATTR_145 = 4;
  public static final int ATTR_146 = 9;
  public static final int ATTR_147 = 63;
  public static final int ATTR_148 = 13;
  public static final int ATTR_149 = 37;
  public static final int ATTR_150 = 0;
  public static final int ATTR_151 = 0;
  public static final int ATTR_152 = 2;
  public static final int ATTR_153 = 5;
  public static final int ATTR_154 = 10;
  public static final int ATTR_155 = 64;
  public static final int ATTR_156 = 14;
  public static final int ATTR_157 = 39;
  public static final int ATTR_158 = 1;
  public static final int ATTR_159 = 1;
  public static final int ATTR_160 = 6;
  public static final int ATTR_161 = 11;
  public static final int ATTR_162 = 65;
  public static final int ATTR_163 = 15;
  public static final int ATTR_164 = 40;
  public static final int ATTR_165 = 2;
  public static final int ATTR_166 = 2;
  public static final int ATTR_167 = 12;
  public static final int ATTR_168 = 66;
  public static final int ATTR_169 = 16;
  public static final int ATTR_170 = 41;
  public static final int ATTR_171 = 3;
  public static final int ATTR_172 = 0;
  public static final int ATTR_173 = 13;
  public static final int ATTR_174 = 67;
  public static final int ATTR_175 = 17;
  public static final int ATTR_176 = 1;
  public static final int ATTR_177 = 14;
  public static final int ATTR_178 = 68;
  public static final int ATTR_179 = 18;
  public static final int ATTR_180 = 1;
  public static final int ATTR_181 = 2;
  public static final int ATTR_182 = 0;
  public static final int ATTR_183 = 15;
  public static final int ATTR_184 = 69;
  public static final int ATTR_185 = 19;
  public static final int ATTR_186 = 2;
  public static final int ATTR_187 = 3;
  public static final int ATTR_188 = 1;
  public static final int ATTR_189 = 16;
  public static final int ATTR_190 = 70;
  public static final int ATTR_191 = 20;
  public static final int ATTR_192 = 0;
  public static final int ATTR_193 = 3;
  public static final int ATTR_194 = 4;
  public static final int ATTR_195 = 2;
  public static final int ATTR_196 = 17;
  /**
   * 71 is the largest value in any ATTR field, so an array needs at least 72 entries for it.
   * STYLEABLE_65 has 76 entries, indices 0 to 75, and qualifies. STYLEABLE_28, at 42, does not and
   * would throw ArrayIndexOutOfBoundsException.
   */
  public static final int ATTR_197 = 71;
  public static final int ATTR_198 = 21;
  public static final int ATTR_199 = 1;
  public static final int ATTR_200 = 4;
  public static final int ATTR_201 = 3;
  public static final int ATTR_202 = 18;
  /**
   * From here on, the values stay at 39 or below and again rise in small steps between groups.
   * That puts them within reach of every array with at least 40 entries, such as STYLEABLE_28 and
   * STYLEABLE_65, and STYLEABLE_18 as well.
   */
  public static final int ATTR_203 = 23;
  public static final int ATTR_204 = 6;
  public static final int ATTR_205 = 4;
  public static final int ATTR_206 = 19;
  public static final int ATTR_207 = 0;
  public static final int ATTR_208 = 0;
  public static final int ATTR_209 = 7;
  public static final int ATTR_210 = 5;
  public static final int ATTR_211 = 20;
  public static final int ATTR_212 = 1;
  public static final int ATTR_213 = 1;
  public static final int ATTR_214 = 8;
  public static final int ATTR_215 = 6;
  public static final int ATTR_216 = 21;
  public static final int ATTR_217 = 2;
  public static final int ATTR_218 = 2;
  public static final int ATTR_219 = 9;
  public static final int ATTR_220 = 7;
  public static final int ATTR_221 = 22;
  public static final int ATTR_222 = 8;
  public static final int ATTR_223 = 23;
  public static final int ATTR_224 = 0;
  public static final int ATTR_225 = 9;
  public static final int ATTR_226 = 24;
  public static final int ATTR_227 = 0;
  public static final int ATTR_228 = 1;
  public static final int ATTR_229 = 25;
  public static final int ATTR_230 = 1;
  public static final int ATTR_231 = 2;
  public static final int ATTR_232 = 26;
  public static final int ATTR_233 = 0;
  public static final int ATTR_234 = 2;
  public static final int ATTR_235 = 3;
  public static final int ATTR_236 = 27;
  public static final int ATTR_237 = 1;
  public static final int ATTR_238 = 3;
  public static final int ATTR_239 = 0;
  public static final int ATTR_240 = 4;
  public static final int ATTR_241 = 28;
  public static final int ATTR_242 = 2;
  public static final int ATTR_243 = 4;
  public static final int ATTR_244 = 1;
  public static final int ATTR_245 = 5;
  public static final int ATTR_246 = 29;
  public static final int ATTR_247 = 5;
  public static final int ATTR_248 = 6;
  public static final int ATTR_249 = 30;
  public static final int ATTR_250 = 6;
  public static final int ATTR_251 = 7;
  public static final int ATTR_252 = 31;
  public static final int ATTR_253 = 7;
  public static final int ATTR_254 = 8;
  public static final int ATTR_255 = 0;
  public static final int ATTR_256 = 32;
  public static final int ATTR_257 = 8;
  public static final int ATTR_258 = 9;
  public static final int ATTR_259 = 33;
  public static final int ATTR_260 = 9;
  public static final int ATTR_261 = 0;
  public static final int ATTR_262 = 34;
  public static final int ATTR_263 = 10;
  public static final int ATTR_264 = 1;
  public static final int ATTR_265 = 35;
  public static final int ATTR_266 = 11;
  public static final int ATTR_267 = 2;
  public static final int ATTR_268 = 0;
  public static final int ATTR_269 = 0;
  public static final int ATTR_270 = 36;
  public static final int ATTR_271 = 12;
  public static final int ATTR_272 = 3;
  public static final int ATTR_273 = 1;
  public static final int ATTR_274 = 0;
  public static final int ATTR_275 = 1;
  public static final int ATTR_276 = 37;
  public static final int ATTR_277 = 1;
  public static final int ATTR_278 = 13;
  public static final int ATTR_279 = 0;
  public static final int ATTR_280 = 4;
  public static final int ATTR_281 = 2;
  public static final int ATTR_282 = 2;
  public static final int ATTR_283 = 38;
  public static final int ATTR_284 = 2;
  public static final int ATTR_285 = 14;
  public static final int ATTR_286 = 1;
  public static final int ATTR_287 = 5;
  public static final int ATTR_288 = 3;
  public static final int ATTR_289 = 3;
  /**
   * ATTR_290 is the last index field, and its value of 39 needs an array of at least 40 entries.
   * Adding or removing an entry in any array below moves every later entry by one position. Any
   * ATTR value meant for those later positions then points at a different entry, with no compile
   * error to show it.
   */
  public static final int ATTR_290 = 39;

  /**
   * Each STYLEABLE array lists id numbers in the order that the ATTR subscripts count. STYLEABLE_0
   * has 29 entries, indices 0 to 28, in ascending numeric order. Its entry 2130968655 at index 0
   * is also at index 0 of STYLEABLE_4. Its entry 2130969671 is at index 26 here but at index 4 in
   * STYLEABLE_4, so a subscript is meaningful only for the array it was counted against.
   */
  public static final int[] STYLEABLE_0 = { 2130968655, 2130968662, 2130968663, 2130968877, 2130968878, 2130968879, 
                 2130968880, 2130968881, 2130968882, 2130968962, 2130968982, 2130968983,
                 2130969014, 2130969133, 2130969141, 2130969149, 2130969150, 2130969154,
                 2130969173, 2130969195, 2130969319, 2130969465, 2130969516, 2130969524,
                 2130969525, 2130969667, 2130969671, 2130969808, 2130969822 };

  /**
   * A one-entry array accepts only subscript 0. The same number, 16842931, is also the first entry
   * of STYLEABLE_42, STYLEABLE_67 and STYLEABLE_100, so single-value arrays overlap with longer
   * ones while staying separate objects.
   */
  public static final int[] STYLEABLE_1 = { 16842931 };

  /**
   * This single value, 16843071, also sits at index 0 of STYLEABLE_26 and at index 11 of
   * STYLEABLE_37. That shows again that one id can sit at different positions in different arrays.
   */
  public static final int[] STYLEABLE_2 = { 16843071 };

  /**
   * This array has length 0, so any subscript, including 0, throws ArrayIndexOutOfBoundsException,
   * and a loop over it runs zero times. Since every ATTR value is at least 0, none of them is a
   * valid index here.
   */
  public static final int[] STYLEABLE_3 = {  };

  /**
   * Six entries, indices 0 to 5, in ascending order. The first two, 2130968655 and 2130968662,
   * match the first two of STYLEABLE_0, but from index 2 on the two arrays differ. A subscript
   * counted for one therefore does not carry over to the other.
   */
  public static final int[] STYLEABLE_4 = { 2130968655, 2130968662, 2130968811, 2130969133, 2130969671, 2130969822 };

  public static final int[] STYLEABLE_5 = { 2130969041, 2130969179 };

  /**
   * Entries in the 16842xxx range come before the 2130xxxxxx range here, and the whole array is in
   * ascending numeric order. Eight entries give valid subscripts 0 to 7.
   */
  public static final int[] STYLEABLE_6 = { 16842994, 2130968722, 2130968725, 2130969308, 2130969309, 2130969461, 2130969600, 2130969618 };

  /**
   * Six ascending entries. STYLEABLE_122 has exactly the same contents, but the two initializers
   * create two distinct array objects. Changing an element through one field is therefore not seen
   * through the other.
   */
  public static final int[] STYLEABLE_7 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  public static final int[] STYLEABLE_8 = { 16842960, 16843161 };

  public static final int[] STYLEABLE_9 = { 16843161, 16843849, 16843850, 16843851 };

  public static final int[] STYLEABLE_10 = { 16842964, 16843919, 16844096, 2130969014, 2130969042, 2130969297, 2130969298, 2130969299, 
                 2130969657 };

  public static final int[] STYLEABLE_11 = { 2130969648, 2130969649, 2130969653, 2130969654 };

  public static final int[] STYLEABLE_12 = { 2130969293, 2130969294, 2130969295 };

  /**
   * A second array of length 0, with the same rule as STYLEABLE_3: no subscript is valid, and
   * iteration does nothing. It is also a separate object from STYLEABLE_3, so comparing the two
   * with == gives false.
   */
  public static final int[] STYLEABLE_13 = {  };

  public static final int[] STYLEABLE_14 = { 16843033, 2130969637, 2130969805, 2130969806 };

  public static final int[] STYLEABLE_15 = { 16843074, 2130969796, 2130969797, 2130969798 };

  public static final int[] STYLEABLE_16 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

  public static final int[] STYLEABLE_17 = { 16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968995, 2130968996, 
                 2130968997, 2130968998, 2130969000, 2130969001, 2130969002, 2130969003, 2130969018, 2130969074, 
                 2130969110, 2130969119, 2130969222, 2130969301, 2130969715, 2130969770 };

  /**
   * The longest array here, with 127 entries and valid subscripts 0 to 126, in ascending order.
   * Even the largest ATTR value, 71, falls well inside it. Its two leading values come from the
   * 16842xxx range and the remaining 125 from the 2130xxxxxx range.
   */
  public static final int[] STYLEABLE_18 = { 16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 
                 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968595, 
                 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 
                 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 
                 2130968612, 2130968613, 2130968617, 2130968624, 2130968625, 2130968626, 2130968627, 2130968645, 
                 2130968694, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968727, 2130968728, 
                 2130968754, 2130968765, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830, 
                 2130968831, 2130968850, 2130968852, 2130968863, 2130968892, 2130968979, 2130968980, 2130968981, 
                 2130968985, 2130968990, 2130969007, 2130969008, 2130969011, 2130969012, 2130969013, 2130969149, 
                 2130969167, 2130969304, 2130969305, 2130969306, 2130969307, 2130969310, 2130969311, 2130969312, 
                 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969490, 2130969491, 
                 2130969492, 2130969515, 2130969517, 2130969532, 2130969534, 2130969535, 2130969536, 2130969573, 
                 2130969574, 2130969575, 2130969576, 2130969628, 2130969629, 2130969680, 2130969738, 2130969740, 
                 2130969741, 2130969742, 2130969744, 2130969745, 2130969746, 2130969747, 2130969758, 2130969759, 
                 2130969825, 2130969826, 2130969828, 2130969829, 2130969872, 2130969886, 2130969887, 2130969888, 
                 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895 };

  public static final int[] STYLEABLE_19 = { 2130968656, 2130968666, 2130968667, 2130968669, 2130968670, 2130968671, 2130969151, 2130969152, 
                 2130969393, 2130969471, 2130969870, 2130969871 };

  public static final int[] STYLEABLE_20 = { 16843065, 2130969138, 2130969174, 2130969405, 2130969593, 2130969595, 2130969838, 2130969841, 
                 2130969846 };

  public static final int[] STYLEABLE_21 = { 2130968623, 2130968664, 2130969014, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 
                 2130969065, 2130969066, 2130969142, 2130969401, 2130969464, 2130969483, 2130969485, 2130969486, 
                 2130969546 };

  public static final int[] STYLEABLE_22 = { 16843072, 2130968867, 2130969189 };

  public static final int[] STYLEABLE_23 = { 16843039, 16843040, 16843840, 2130968664, 2130968680, 2130968681, 2130968682, 2130968683, 
                 2130968684, 2130968686, 2130968687, 2130968688, 2130968689, 2130969126, 2130969342, 2130969343, 
                 2130969344, 2130969483, 2130969485, 2130969486, 2130969489, 2130969580, 2130969588, 2130969592 };

  public static final int[] STYLEABLE_24 = { 2130968628 };

  public static final int[] STYLEABLE_25 = { 2130969531, 2130969591 };

  public static final int[] STYLEABLE_26 = { 16843071, 16843072, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737, 
                 2130968883, 2130968884, 2130968886, 2130968887, 2130968889 };

  public static final int[] STYLEABLE_27 = { 16843016, 2130968751, 2130968752, 2130968753 };

  /**
   * 42 entries in ascending order, so the last valid subscript is 41. Its entries at indices 37
   * and 38, 2130969580 and 2130969588, form the same pair that makes up all of STYLEABLE_82.
   */
  public static final int[] STYLEABLE_28 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968757,
                 2130968758, 2130968762, 2130968763, 2130968766, 2130968767, 2130968768, 2130968770, 2130968771, 
                 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968781, 2130968782, 2130968783, 
                 2130968785, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 
                 2130969030, 2130969139, 2130969155, 2130969159, 2130969550, 2130969580, 2130969588, 2130969597, 
                 2130969760, 2130969775 };

  public static final int[] STYLEABLE_29 = { 2130968756, 2130968777, 2130968778, 2130968779, 2130969577, 2130969619, 2130969620 };

  public static final int[] STYLEABLE_30 = { 2130969175, 2130969177, 2130969178 };

  public static final int[] STYLEABLE_31 = { 2130968800, 2130968803 };

  public static final int[] STYLEABLE_32 = { 2130968801, 2130969373, 2130969578 };

  public static final int[] STYLEABLE_33 = { 2130968815, 2130968816, 2130968817, 2130968890, 2130969044, 2130969045, 2130969046, 2130969047,
                 2130969048, 2130969049, 2130969050, 2130969051, 2130969059, 2130969121, 2130969396, 2130969562, 
                 2130969564, 2130969658, 2130969808, 2130969810, 2130969811, 2130969818, 2130969821, 2130969824 };

  public static final int[] STYLEABLE_34 = { 2130969231, 2130969232 };

  public static final int[] STYLEABLE_35 = { 16843173, 16843551, 16844359, 2130968629, 2130969218 };

  public static final int[] STYLEABLE_36 = { 16843015, 2130968719, 2130968729, 2130968730 };

  /**
   * This array, STYLEABLE_38 and STYLEABLE_40 share long runs of the same consecutive values from
   * 2130969233 onward, but their lengths and early entries differ. As a result, the same subscript
   * usually lands on different ids in each of them.
   */
  public static final int[] STYLEABLE_37 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
                 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 
                 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 
                 16843702, 16843770, 16843840, 2130968632, 2130968635, 2130968675, 
                 2130968676, 2130968677, 2130968750, 2130968872, 2130968873, 2130968994, 
                 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 
                 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 
                 2130969102, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 
                 2130969129, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 
                 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 
                 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 
                 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 
                 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 
                 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 
                 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 
                 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969280, 
                 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 
                 2130969287, 2130969288, 2130969291, 2130969296, 2130969455, 2130969456, 
                 2130969498, 2130969505, 2130969513, 2130969526, 2130969527, 2130969528, 
                 2130969849, 2130969851, 2130969853, 2130969877 };

  /**
   * Compared with STYLEABLE_37, this array has extra entries early on, such as 16842965 through
   * 16842969. Every shared value after them therefore sits at a higher index here than there.
   */
  public static final int[] STYLEABLE_38 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
                 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 
                 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 
                 16844092, 2130968675, 2130968676, 2130968677, 2130968750, 2130968789, 
                 2130968790, 2130968791, 2130968792, 2130968793, 2130968869, 2130968872, 
                 2130968873, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 
                 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
                 2130969101, 2130969102, 2130969104, 2130969105, 2130969106, 2130969107,
                 2130969108, 2130969129, 2130969225, 2130969233, 2130969234, 2130969235,
                 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 
                 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 
                 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 
                 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 
                 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 
                 2130969278, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 
                 2130969285, 2130969286, 2130969287, 2130969288, 2130969291, 2130969292, 
                 2130969296 };

  public static final int[] STYLEABLE_39 = { 2130968875, 2130969509 };

  /**
   * Unlike STYLEABLE_37, this array skips 2130969251 and 2130969274. Each skip shifts every later
   * entry down by one position, so subscripts past those points differ again between the two
   * arrays.
   */
  public static final int[] STYLEABLE_40 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 
                 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 
                 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
                 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968635, 
                 2130968675, 2130968676, 2130968677, 2130968750, 2130968868, 2130968872, 
                 2130968873, 2130968978, 2130968994, 2130969090, 2130969091, 2130969092, 
                 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 
                 2130969099, 2130969100, 2130969101, 2130969102, 2130969104, 2130969105, 
                 2130969106, 2130969107, 2130969108, 2130969129, 2130969233, 2130969234, 
                 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 
                 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 
                 2130969247, 2130969248, 2130969249, 2130969250, 2130969252, 2130969253,
                 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 
                 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 
                 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                 2130969272, 2130969273, 2130969275, 2130969276, 2130969277, 2130969278, 
                 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                 2130969286, 2130969287, 2130969288, 2130969291, 2130969296, 2130969455, 
                 2130969456, 2130969498, 2130969505, 2130969513, 2130969528, 2130969851, 
                 2130969853 };

  public static final int[] STYLEABLE_41 = { 2130969217, 2130969656 };

  public static final int[] STYLEABLE_42 = { 16842931, 2130969228, 2130969229, 2130969230, 2130969279, 2130969289, 2130969290 };

  public static final int[] STYLEABLE_43 = { 2130968643, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968963, 
                 2130968964, 2130968965, 2130969403 };

  public static final int[] STYLEABLE_44 = { 2130968641, 2130968642, 2130968672, 2130968823, 2130968999, 2130969125, 2130969627, 2130969781 };

  /**
   * The single entry 2130969014 also appears at index 12 of STYLEABLE_0 and at index 3 of
   * STYLEABLE_10. Only subscript 0 is valid here.
   */
  public static final int[] STYLEABLE_45 = { 2130969014 };

  public static final int[] STYLEABLE_46 = { 2130968814, 2130969014, 2130969052, 2130969053, 2130969139, 2130969597, 2130969610 };

  public static final int[] STYLEABLE_47 = { 2130968678, 2130968679 };

  public static final int[] STYLEABLE_48 = { 16842766, 2130968664, 2130968665, 2130968693, 2130969014, 2130969030, 2130969067, 2130969068, 
                 2130969139, 2130969153, 2130969395, 2130969523, 2130969550, 2130969580, 2130969588, 2130969597, 
                 2130969864 };

  /**
   * One entry, equal to index 0 of STYLEABLE_47. STYLEABLE_47 also accepts subscript 1, but this
   * array throws for it.
   */
  public static final int[] STYLEABLE_49 = { 2130968678 };

  public static final int[] STYLEABLE_50 = { 2130969206, 2130969302 };

  /**
   * Seven consecutive values, so index i holds 2130969111 + i for i from 0 to 6. For example,
   * index 4 holds 2130969115.
   */
  public static final int[] STYLEABLE_51 = { 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117 };

  public static final int[] STYLEABLE_52 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969109, 2130969118, 2130969119, 
                 2130969120, 2130969858 };

  public static final int[] STYLEABLE_53 = { 16843017, 16843264, 2130969123 };

  /**
   * STYLEABLE_55 is this array without its middle entry, 16842960. As a result, 16842961 is at
   * index 2 here but at index 1 there, and a subscript counted for one array reads a different
   * entry in the other.
   */
  public static final int[] STYLEABLE_54 = { 16842755, 16842960, 16842961 };

  public static final int[] STYLEABLE_55 = { 16842755, 16842961 };

  public static final int[] STYLEABLE_56 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 
                 16844048, 16844049, 16844050, 16844051 };

  public static final int[] STYLEABLE_57 = { 16843173, 16844052 };

  public static final int[] STYLEABLE_58 = { 2130968631, 2130968690, 2130968712, 2130968891, 2130968953, 2130969168, 2130969169, 2130969170, 
                 2130969171, 2130969481, 2130969552, 2130969553, 2130969554, 2130969879 };

  public static final int[] STYLEABLE_59 = { 2130969342, 2130969343, 2130969344, 2130969483, 2130969485, 2130969486, 2130969489 };

  public static final int[] STYLEABLE_60 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 
                 16843559, 16843560, 16843770, 16843840, 2130968955, 2130969124, 2130969455, 2130969457, 
                 2130969849, 2130969851, 2130969853 };

  /**
   * This array and STYLEABLE_63 have 21 entries each and agree at indices 0 to 15. From index 16
   * they diverge: index 16 holds 2130969881 here but 2130969880 in STYLEABLE_63, and index 20
   * holds 2130969885 here, a value STYLEABLE_63 does not contain.
   */
  public static final int[] STYLEABLE_61 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
                 16843770, 16843840, 2130968955, 2130969124, 2130969455, 2130969457, 2130969851, 2130969853, 
                 2130969881, 2130969882, 2130969883, 2130969884, 2130969885 };

  public static final int[] STYLEABLE_62 = { 2130968955, 2130968994, 2130969124, 2130969215, 2130969457, 2130969498, 2130969500, 2130969501, 
                 2130969502, 2130969503, 2130969621, 2130969851 };

  public static final int[] STYLEABLE_63 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
                 16843770, 16843840, 2130968955, 2130969124, 2130969455, 2130969457, 2130969851, 2130969853, 
                 2130969880, 2130969881, 2130969882, 2130969883, 2130969884 };

  public static final int[] STYLEABLE_64 = { 2130969124, 2130969457, 2130969458, 2130969459, 2130969473, 2130969475, 2130969476, 2130969855, 
                 2130969856, 2130969857, 2130969874, 2130969875, 2130969876 };

  /**
   * 76 entries, indices 0 to 75. That is enough for every ATTR value, including the maximum of 71,
   * which selects the 72nd entry.
   */
  public static final int[] STYLEABLE_65 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
                 16843702, 2130968675, 2130968676, 2130968677, 2130968750, 2130968872, 2130968873, 2130969129,
                 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 
                 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 
                 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
                 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
                 2130969265, 2130969266, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969280, 2130969281, 2130969282,
                 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969291, 2130969296,
                 2130969394, 2130969398, 2130969404, 2130969408 };

  public static final int[] STYLEABLE_66 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968983, 2130968988, 2130969399,
                 2130969596 };

  public static final int[] STYLEABLE_67 = { 16842931, 16842996, 16842997, 16843137 };

  public static final int[] STYLEABLE_68 = { 2130969172, 2130969176 };

  public static final int[] STYLEABLE_69 = { 16843436, 16843437 };

  public static final int[] STYLEABLE_70 = { 2130968657, 2130968658, 2130968659, 2130968660 };

  public static final int[] STYLEABLE_71 = { 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350 };

  public static final int[] STYLEABLE_72 = { 16843296, 16843916, 2130969614, 2130969615, 2130969616, 2130969617 };

  public static final int[] STYLEABLE_73 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665,
                 2130968901, 2130969014, 2130969154, 2130969156, 2130969157, 2130969158,
                 2130969160, 2130969161, 2130969550, 2130969580, 2130969588, 2130969659,
                 2130969660, 2130969823 };

  public static final int[] STYLEABLE_74 = { 16842766, 2130968755, 2130969577, 2130969620 };

  public static final int[] STYLEABLE_75 = { 16843277, 2130968966, 2130968967, 2130968968, 2130968969, 2130969470, 2130969533, 2130969900, 
                 2130969901, 2130969902 };

  public static final int[] STYLEABLE_76 = { 16843191, 16843192, 16843193, 16843194, 2130969187, 2130969199, 2130969200, 2130969207, 
                 2130969208, 2130969212 };

  public static final int[] STYLEABLE_77 = { 16843237, 2130968734, 2130968757, 2130968759, 2130968760, 2130968761, 2130968762, 2130969550, 
                 2130969580, 2130969588, 2130969650, 2130969659, 2130969660 };

  public static final int[] STYLEABLE_78 = { 16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968729, 2130968749, 2130968764, 
                 2130969031, 2130969038, 2130969866 };

  public static final int[] STYLEABLE_79 = { 2130969651, 2130969652 };

  public static final int[] STYLEABLE_80 = { 2130968984, 2130968986, 2130968987, 2130968989, 2130969223 };

  public static final int[] STYLEABLE_81 = { 2130968729, 2130969866 };

  /**
   * This two-entry pair also appears side by side inside several longer arrays, among them
   * STYLEABLE_28 at indices 37 and 38. In each of those arrays the pair is reached by different
   * subscripts than 0 and 1.
   */
  public static final int[] STYLEABLE_82 = { 2130969580, 2130969588 };

  public static final int[] STYLEABLE_83 = { 2130969784, 2130969785, 2130969786, 2130969842, 2130969843, 2130969844 };

  /**
   * This array and STYLEABLE_85 differ only at index 0. At indices 1 and 2 both hold 16844159 and
   * 2130969301, so those two subscripts read the same value from either array.
   */
  public static final int[] STYLEABLE_84 = { 16843958, 16844159, 2130969301 };

  public static final int[] STYLEABLE_85 = { 16842804, 16844159, 2130969301 };

  public static final int[] STYLEABLE_86 = { 2130968802, 2130969216 };

  public static final int[] STYLEABLE_87 = { 2130969320, 2130969322, 2130969464, 2130969668, 2130969809 };

  public static final int[] STYLEABLE_88 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

  /**
   * 23 entries, indices 0 to 22, in ascending numeric order. It begins with 16842754 and 16842766,
   * the first of which also starts STYLEABLE_127.
   */
  public static final int[] STYLEABLE_89 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                 16843234, 16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614,
                 2130968616, 2130968630, 2130968876, 2130969160, 2130969161, 2130969472,
                 2130969594, 2130969831 };

  public static final int[] STYLEABLE_90 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969522, 
                 2130969661 };

  public static final int[] STYLEABLE_91 = { 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414 };

  public static final int[] STYLEABLE_92 = { 2130968632, 2130968635, 2130968994, 2130969454, 2130969456, 2130969498, 2130969526, 2130969527, 
                 2130969528, 2130969851 };

  public static final int[] STYLEABLE_93 = { 2130969474, 2130969477 };

  public static final int[] STYLEABLE_94 = { 2130968639, 2130968954, 2130969225, 2130969415, 2130969455, 2130969598 };

  public static final int[] STYLEABLE_95 = { 2130968970, 2130969226 };

  public static final int[] STYLEABLE_96 = { 2130969712, 2130969713, 2130969714 };

  public static final int[] STYLEABLE_97 = { 16843093, 16843097, 16843173, 2130969341, 2130969580 };

  public static final int[] STYLEABLE_98 = { 2130968664, 2130969014, 2130969185, 2130969186, 2130969191, 2130969192, 2130969196, 2130969197, 
                 2130969198, 2130969210, 2130969211, 2130969212, 2130969221, 2130969400 };

  public static final int[] STYLEABLE_99 = { 2130969132, 2130969194, 2130969402, 2130969483, 2130969489 };

  public static final int[] STYLEABLE_100 = { 16842931, 16842964, 16842973, 16843039, 2130968696, 2130968986, 2130968987, 2130969005,
                 2130969014, 2130969132, 2130969186, 2130969188, 2130969190, 2130969191,
                 2130969192, 2130969193, 2130969198, 2130969199, 2130969200, 2130969201, 
                 2130969202, 2130969203, 2130969204, 2130969205, 2130969209, 2130969212,
                 2130969213, 2130969400, 2130969580, 2130969588, 2130969662, 2130969663,
                 2130969664, 2130969665, 2130969832 };

  public static final int[] STYLEABLE_101 = { 2130968799, 2130969711 };

  public static final int[] STYLEABLE_102 = { 2130968644, 2130968991, 2130968992, 2130968993, 2130969300, 2130969390, 2130969397, 
                 2130969460, 2130969468, 2130969479, 2130969551, 2130969632, 2130969633,
                 2130969634, 2130969635, 2130969636, 2130969833, 2130969834, 2130969835 };

  public static final int[] STYLEABLE_103 = { 16843126, 16843465, 2130969480 };

  public static final int[] STYLEABLE_104 = { 2130969647 };

  public static final int[] STYLEABLE_105 = { 16842972, 16843551, 2130969267, 2130969455, 2130969877 };

  public static final int[] STYLEABLE_106 = { 2130969373 };

  public static final int[] STYLEABLE_107 = { 2130969406, 2130969869 };

  public static final int[] STYLEABLE_108 = { 2130969482, 2130969488 };

  public static final int[] STYLEABLE_109 = { 16842948, 16842987, 16842993, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 
                 2130969227, 2130969549, 2130969626, 2130969638 };

  public static final int[] STYLEABLE_110 = { 2130969180 };

  public static final int[] STYLEABLE_111 = { 2130968685 };

  public static final int[] STYLEABLE_112 = { 16842804, 16843087, 16843088, 2130968971, 2130968973, 2130969014, 2130969122, 2130969140, 
                 2130969464, 2130969659, 2130969660, 2130969807 };

  public static final int[] STYLEABLE_113 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968633,
                 2130968634, 2130968646, 2130968804, 2130968866, 2130968972, 2130969128, 2130969132,
                 2130969140, 2130969162, 2130969224, 2130969529, 2130969530, 2130969570, 
                 2130969571, 2130969572, 2130969666, 2130969675, 2130969865, 2130969878 };

  public static final int[] STYLEABLE_114 = { 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968903, 2130968904, 2130968905, 
                 2130968906, 2130968907 };

  public static final int[] STYLEABLE_115 = { 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130969580, 
                 2130969588, 2130969659, 2130969660 };

  public static final int[] STYLEABLE_116 = { 16843039, 16843040, 16843840, 2130968664, 2130968680, 2130968895, 2130969580, 2130969588 };

  public static final int[] STYLEABLE_117 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969130, 2130969131, 2130969219,
                 2130969220, 2130969407, 2130969782, 2130969783, 2130969787, 2130969788,
                 2130969789, 2130969793, 2130969794, 2130969795, 2130969799, 2130969838,
                 2130969839, 2130969840, 2130969845 };

  public static final int[] STYLEABLE_118 = { 2130969623, 2130969624, 2130969625 };

  public static final int[] STYLEABLE_119 = { 16843039, 2130968615, 2130968636, 2130968661, 2130968664, 2130968665, 2130969014, 2130969391,
                 2130969580, 2130969588 };

  public static final int[] STYLEABLE_120 = { 16842930, 16843126, 16843131, 16843362, 2130969516 };

  public static final int[] STYLEABLE_121 = { 16842960, 2130968874 };

  /**
   * Same six values, in the same order, as STYLEABLE_7, but held in a separate array object. The
   * same subscript reads the same number from both, as long as neither array is written to.
   */
  public static final int[] STYLEABLE_122 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * The single value 16843161 is also index 1 of STYLEABLE_8 and index 0 of STYLEABLE_9.
   */
  public static final int[] STYLEABLE_123 = { 16843161 };

  public static final int[] STYLEABLE_124 = { 2130968974 };

  public static final int[] STYLEABLE_125 = { 16843044, 16843045, 16843074, 2130969599, 2130969631, 2130969678, 2130969679, 2130969681,
                 2130969790, 2130969791, 2130969792, 2130969837, 2130969847, 2130969848 };

  /**
   * The single value 2130969866 also ends STYLEABLE_78 at index 10 and STYLEABLE_81 at index 1.
   */
  public static final int[] STYLEABLE_126 = { 2130969866 };

  public static final int[] STYLEABLE_127 = { 16842754, 16842994, 16843087 };

  /**
   * 27 entries drawn from the run 2130969682 to 2130969710, with 2130969704 and 2130969707 absent.
   * Index i equals 2130969682 + i only for i from 0 to 21. Index 22 holds 2130969705, and from
   * index 24 the offset grows to 2, so index 26 holds 2130969710.
   */
  public static final int[] STYLEABLE_128 = { 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688,
                 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 
                 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 
                 2130969701, 2130969702, 2130969703, 2130969705, 2130969706, 2130969708,
                 2130969709, 2130969710 };

  public static final int[] STYLEABLE_129 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                 16843107, 16843108, 16843692, 16844165, 2130969110, 2130969119, 2130969715, 2130969770 };

  public static final int[] STYLEABLE_130 = { 2130969765 };

  /**
   * A long array whose final entries, 2130969672 to 2130969674, lie above the run that fills
   * STYLEABLE_128. Its entries 2130969580 and 2130969588 sit side by side here too, as in
   * STYLEABLE_82.
   */
  public static final int[] STYLEABLE_131 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701,
                 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
                 2130968708, 2130968709, 2130968710, 2130968711, 2130968908, 2130968909,
                 2130968910, 2130968911, 2130968912, 2130968913, 2130969020, 2130969021,
                 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
                 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
                 2130969039, 2130969040, 2130969043, 2130969134, 2130969135, 2130969136, 
                 2130969137, 2130969145, 2130969146, 2130969147, 2130969148, 2130969493,
                 2130969494, 2130969495, 2130969496, 2130969497, 2130969506, 2130969507,
                 2130969508, 2130969519, 2130969520, 2130969521, 2130969580, 2130969588,
                 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645,
                 2130969646, 2130969672, 2130969673, 2130969674 };

  public static final int[] STYLEABLE_132 = { 16842804, 2130969028, 2130969029 };

  public static final int[] STYLEABLE_133 = { 16842927, 16843072, 2130968720, 2130968812, 2130968813, 2130968877, 2130968878, 2130968879,
                 2130968880, 2130968881, 2130968882, 2130969319, 2130969321, 2130969392, 
                 2130969400, 2130969462, 2130969463, 2130969516, 2130969667, 2130969669, 
                 2130969670, 2130969808, 2130969812, 2130969813, 2130969814, 2130969815, 
                 2130969816, 2130969817, 2130969819, 2130969820 };

  public static final int[] STYLEABLE_134 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664 };

  public static final int[] STYLEABLE_135 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
                 16843560, 16843770, 16843840, 2130969849 };

  public static final int[] STYLEABLE_136 = { 16842960, 2130968652, 2130968870, 2130968871, 2130969009, 2130969226, 2130969452, 2130969498, 
                 2130969639, 2130969850, 2130969852 };

  public static final int[] STYLEABLE_137 = { 2130968874, 2130969542, 2130969543, 2130969544, 2130969545 };

  public static final int[] STYLEABLE_138 = { 16842752, 16842970, 2130969484, 2130969487, 2130969780 };

  public static final int[] STYLEABLE_139 = { 16842964, 2130968664, 2130968665 };

  public static final int[] STYLEABLE_140 = { 16842948 };

  /**
   * The last array, with three entries and valid subscripts 0 to 2. Its first value, 16842960,
   * also starts STYLEABLE_121 and is index 1 of STYLEABLE_54.
   */
  public static final int[] STYLEABLE_141 = { 16842960, 16842994, 16842995 };

}
