/*
 * Pin map for a 28-pin DIP part. The static constants give the port and pin of each SPI and I2C
 * signal. The constructor copies them into the inherited instance fields that callers read.
 */
package com.eltavan.footprint;

public class PDIP28 extends uVMPackage {
    public static final int SCK_Port = PORTC;
    public static final int SCK_Pin  = 3;
    public static final int SDI_Port = PORTC;
    public static final int SDI_Pin  = 4;
    public static final int SDO_Port = PORTC;
    public static final int SDO_Pin  = 5;
    public static final int SS_Port  = PORTA;
    public static final int SS_Pin   = 5;

    /**
     * SDA uses the same port C pin 4 as SDI, and SCL uses the same pin 3 as SCK.
     */
    public static final int SDA_Port = PORTC;
    public static final int SDA_Pin  = 4;
    public static final int SCL_Port = PORTC;
    public static final int SCL_Pin  = 3;

    public PDIP28() {
        spi_SDI_Port = SDI_Port;
        spi_SDI_Pin  = SDI_Pin;
        spi_SCK_Port = SCK_Port;
        spi_SCK_Pin  = SCK_Pin;

        i2c_SDA_Port = SDA_Port;
        i2c_SDA_Pin  = SDA_Pin;

        spi_SS_Port  = SS_Port;
        spi_SS_Pin   = SS_Pin;

        // Sets the CCP pin list to the same two values the base class starts with.
        CCPPin = new int[] {18, 17};
    }
}
