/*
 * Groups of fixed integer ids kept as static arrays and read by index. Most tables follow a simple
 * arithmetic pattern, and several are entry-by-entry shifted copies of another table. Editing one
 * table without its partners breaks that pattern. The comments on the tables give each pattern.
 */
package com.bravevel.rkeqchart_application_10.config;

public final class IdTables {
    public static final int[] defaultIds = {1377};
    /**
     * Twelve consecutive values. dotIds, clipIds and xIds continue straight on in runs of twelve
     * up to 1429. wideIds resumes two values later and ends at 1443.
     */
    public static final int[] barIds = {1382, 1383, 1384, 1385, 1386, 1387, 1388, 1389, 1390, 1391, 1392, 1393};
    /**
     * Twelve values 124 apart, from 1590 to 2954. Entry by entry, headerIds is this table plus 1,
     * frameIds is minus 1 and endIds is minus 2.
     */
    public static final int[] gridIds = {1590, 1714, 1838, 1962, 2086, 2210, 2334, 2458, 2582, 2706, 2830, 2954};
    public static final int[] headerIds = {1591, 1715, 1839, 1963, 2087, 2211, 2335, 2459, 2583, 2707, 2831, 2955};
    public static final int[] endIds = {1588, 1712, 1836, 1960, 2084, 2208, 2332, 2456, 2580, 2704, 2828, 2952};
    /**
     * Twelve runs of six consecutive values, 72 entries in all. Each run starts 16 after the
     * previous one: 31, 47, and so on up to 207.
     */
    public static final int[] pageIds = {31, 32, 33, 34, 35, 36, 47, 48, 49, 50, 51, 52, 63, 64, 65, 66, 67, 68, 79, 80, 81, 82, 83, 84, 95, 96, 97, 98, 99, 100, 111, 112, 113, 114, 115, 116, 127, 128, 129, 130, 131, 132, 143, 144, 145, 146, 147, 148, 159, 160, 161, 162, 163, 164, 175, 176, 177, 178, 179, 180, 191, 192, 193, 194, 195, 196, 207, 208, 209, 210, 211, 212};
    /**
     * Twelve runs of four consecutive values, 48 entries in all. Each run starts 16 after the
     * previous one, from 223 to 399.
     */
    public static final int[] qualityIds = {223, 224, 225, 226, 239, 240, 241, 242, 255, 256, 257, 258, 271, 272, 273, 274, 287, 288, 289, 290, 303, 304, 305, 306, 319, 320, 321, 322, 335, 336, 337, 338, 351, 352, 353, 354, 367, 368, 369, 370, 383, 384, 385, 386, 399, 400, 401, 402};
    /**
     * This table and the next four each hold twelve pairs of consecutive values, 24 entries each.
     * Each pair starts 16 after the previous one.
     */
    public static final int[] rowIds = {425, 426, 441, 442, 457, 458, 473, 474, 489, 490, 505, 506, 521, 522, 537, 538, 553, 554, 569, 570, 585, 586, 601, 602};
    public static final int[] sliderIds = {617, 618, 633, 634, 649, 650, 665, 666, 681, 682, 697, 698, 713, 714, 729, 730, 745, 746, 761, 762, 777, 778, 793, 794};
    public static final int[] tabIds = {805, 806, 821, 822, 837, 838, 853, 854, 869, 870, 885, 886, 901, 902, 917, 918, 933, 934, 949, 950, 965, 966, 981, 982};
    public static final int[] textIds = {1001, 1002, 1017, 1018, 1033, 1034, 1049, 1050, 1065, 1066, 1081, 1082, 1097, 1098, 1113, 1114, 1129, 1130, 1145, 1146, 1161, 1162, 1177, 1178};
    public static final int[] viewIds = {1193, 1194, 1209, 1210, 1225, 1226, 1241, 1242, 1257, 1258, 1273, 1274, 1289, 1290, 1305, 1306, 1321, 1322, 1337, 1338, 1353, 1354, 1369, 1370};
    public static final int[] clipIds = {1406, 1407, 1408, 1409, 1410, 1411, 1412, 1413, 1414, 1415, 1416, 1417};
    public static final int[] dotIds = {1394, 1395, 1396, 1397, 1398, 1399, 1400, 1401, 1402, 1403, 1404, 1405};
    public static final int[] xIds = {1418, 1419, 1420, 1421, 1422, 1423, 1424, 1425, 1426, 1427, 1428, 1429};
    public static final int[] wideIds = {1432, 1433, 1434, 1435, 1436, 1437, 1438, 1439, 1440, 1441, 1442, 1443};
    /**
     * Twelve values 4 apart. Entry by entry, optionIds is this table plus 1 and menuIds is plus 2.
     */
    public static final int[] navIds = {1445, 1449, 1453, 1457, 1461, 1465, 1469, 1473, 1477, 1481, 1485, 1489};
    public static final int[] optionIds = {1446, 1450, 1454, 1458, 1462, 1466, 1470, 1474, 1478, 1482, 1486, 1490};
    public static final int[] menuIds = {1447, 1451, 1455, 1459, 1463, 1467, 1471, 1475, 1479, 1483, 1487, 1491};
    /**
     * Twelve values 4 apart, and keyIds is this table plus 1 entry by entry.
     */
    public static final int[] labelIds = {1492, 1496, 1500, 1504, 1508, 1512, 1516, 1520, 1524, 1528, 1532, 1536};
    public static final int[] keyIds = {1493, 1497, 1501, 1505, 1509, 1513, 1517, 1521, 1525, 1529, 1533, 1537};
    /**
     * Twelve values 4 apart, and jumpIds is this table minus 1 entry by entry.
     */
    public static final int[] iconIds = {1541, 1545, 1549, 1553, 1557, 1561, 1565, 1569, 1573, 1577, 1581, 1585};
    public static final int[] jumpIds = {1540, 1544, 1548, 1552, 1556, 1560, 1564, 1568, 1572, 1576, 1580, 1584};
    public static final int[] frameIds = {1589, 1713, 1837, 1961, 2085, 2209, 2333, 2457, 2581, 2705, 2829, 2953};

    static {
        // built and discarded, never kept in a field
        (new int[1])[0] = 3619;
    }
}
