/*
 * Turns a Cyrillic address into Latin letters by looking up each character in a fixed
 * character-to-string table. The table is filled once in a static initializer, and
 * translateAddress reads it one character at a time. Digits, space, comma and period map to
 * themselves, while hyphen and slash both become a period. Latin letters already in the input are
 * dropped, not copied.
 */
package com.dravelin.chinaapp.utils;

import java.util.HashMap;

public class AddressTranslate {
    /**
     * Anonymous HashMap subclass filled by an instance initializer. It is public and mutable, so
     * an entry changed by any caller alters every later translation.
     */
    public static HashMap<Character, String> translate = new HashMap<Character, String>() {
        {
            put('Ё', "YO");
            put('Й', "I");
            put('Ц', "TS");
            put('У', "U");
            put('К', "K");
            put('Е', "E");
            put('Н', "N");
            put('Г', "G");
            put('Ш', "SH");
            put('Щ', "SCH");
            put('З', "Z");
            put('Х', "H");
            put('Ъ', "");
            put('ё', "yo");
            put('й', "i");
            put('ц', "ts");
            put('у', "u");
            put('к', "k");
            put('е', "e");
            put('н', "n");
            put('г', "g");
            put('ш', "sh");
            put('щ', "sch");
            put('з', "z");
            put('х', "h");
            put('ъ', "'");

            put('Ф', "F");
            put('Ы', "I");
            put('В', "V");
            put('А', "A");
            put('П', "P");
            put('Р', "R");
            put('О', "O");
            put('Л', "L");
            put('Д', "D");
            put('Ж', "ZH");
            put('Э', "E");
            put('ф', "f");
            put('ы', "i");
            put('в', "v");
            put('а', "a");
            put('п', "p");
            put('р', "r");
            put('о', "o");
            put('л', "l");
            put('д', "d");
            put('ж', "zh");
            put('э', "e");

            // Uppercase Я gives mixed-case "Ya", unlike pairs such as Ю to "YU", so "ЯЛТА" becomes
            // "YaLTA".
            put('Я', "Ya");
            put('Ч', "CH");
            put('С', "S");
            put('М', "M");
            put('И', "I");
            put('Т', "T");
            put('Ь', "'");
            put('Б', "B");
            put('Ю', "YU");
            put('я', "ya");
            put('ч', "ch");
            put('с', "s");
            put('м', "m");
            put('и', "i");
            put('т', "t");
            put('ь', "'");
            put('б', "b");
            put('ю', "yu");

            put('1', "1");
            put('2', "2");
            put('3', "3");
            put('4', "4");
            put('5', "5");
            put('6', "6");
            put('7', "7");
            put('8', "8");
            put('9', "9");
            put('0', "0");
            put(' ', " ");
            put(',', ",");
            put('.', ".");
            // Both separators become a period, so "5/1" gives "5.1" and "2-й" gives "2.i".
            put('-', ".");
            put('/', ".");

        }
    };

    /**
     * Appends each character's mapped string in input order; a character the map lacks is kept as
     * it is. An empty address gives "", and a null address throws NullPointerException at
     * toCharArray.
     */
    public static String translateAddress(String address) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] characters = address.toCharArray();
        for (char character : characters) {
            // A-Z and a-z are skipped entirely, so "Ул. Lenina 5/1" becomes "Ul.  5.1", keeping
            // both spaces.
            if ((character < 'A' || character > 'Z') && (character < 'a' || character > 'z')) {
                // The ternary mixes String and char, so the result goes to append(Object). An
                // unmapped character such as '#' is still written as that single character.
                stringBuilder.append(translate.containsKey(character) ? translate.get(character) : character);
            }
        }
        return stringBuilder.toString();

    }
}
