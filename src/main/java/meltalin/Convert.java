package meltalin;

/**
 *
 * Conversions entre les valeurs de l'IHM et les trames
 * (opcode sur un octet, paramètre big-endian sur 16 bits)
 *
 * */

public class Convert {

    /** Deux chiffres hexadécimaux de l'octet lu non signé */
    public static String byte2Hexa(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Quatre chiffres hexadécimaux du paramètre */
    public static String short2Hexa(short s) {
        return String.format("%04X", s & 0xFFFF);
    }

    /** Paramètre big-endian : octet de poids fort puis octet de poids faible (sans extension de signe) */
    public static short bytebyte2short(byte high, byte low) {
        // The high byte needs no mask, because its sign-extended upper bits fall away in the cast
        // to short; 0xFF, 0xFE gives -2.
        return (short)((high << 8) | (low & 0xFF));
    }

    /** Valeur d'un slider en paramètre de trame */
    public static short int2param(int value) {
        // Keeps only the low 16 bits, so 300 gives 0x012C.
        return (short)value;
    }

    /** Position de la tourelle en degrés : un octet pour un tour complet */
    public static int int2degrees(int value) {
        // Integer division truncates: 128 gives 180 and 255 gives 358.
        return value * 360 / 256;
    }

    /** Position reçue du canon (trame 01), même échelle que le slider */
    public static int short2degrees(short param) {
        return int2degrees(param);
    }

    /** Pression reçue (trame 0C), non signée, dans les unités du slider de pression */
    public static int short2pression(short param) {
        return param & 0xFFFF;
    }
}
