/*
 * Base pin map that the part classes extend. It defines numeric port identifiers and default SPI,
 * I2C, TEST and CCP values, and subclasses overwrite these instance fields in their constructors.
 */
package com.eltavan.footprint;

public class uVMPackage {
    /**
     * Port identifiers are plain indexes from 0 to 9, stored in the *_Port fields.
     */
    public static final int PORTA = 0;
    public static final int PORTB = 1;
    public static final int PORTC = 2;
    public static final int PORTD = 3;
    public static final int PORTE = 4;
    public static final int PORTF = 5;
    public static final int PORTG = 6;
    public static final int PORTH = 7;
    public static final int PORTI = 8;
    public static final int PORTJ = 9;

    public int spi_SDI_Port = PORTC;
    public int spi_SDI_Pin  =     4;
    public int spi_SCK_Port = PORTC;
    public int spi_SCK_Pin  =     3;
    public int spi_SDO_Port = PORTC;
    public int spi_SDO_Pin  =     5;
    public int spi_SS_Port  = PORTA;
    public int spi_SS_Pin   =     5;

    public int i2c_SDA_Port = PORTC;
    public int i2c_SDA_Pin  =     4;
    public int i2c_SCL_Port = PORTC;
    public int i2c_SCL_Pin  =     3;

    public int TEST = 0;

    /**
     * Default CCP list; a subclass constructor may replace the whole array.
     */
    public int[] CCPPin = new int[] {18, 17};
}
