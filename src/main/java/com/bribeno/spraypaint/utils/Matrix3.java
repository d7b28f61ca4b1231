/*
 * Holds a 3x3 float matrix in a row-major array of nine values. It supports in-place
 * multiplication on the right, copying, and an inverse that is only valid for matrices made of
 * scale and translation.
 */
package com.bribeno.spraypaint.utils;

public class Matrix3 {

    /**
     * Row-major order: element (row, col) is at row*3 + col, so the x and y translations sit at
     * data[2] and data[5].
     */
    private float[] data;

    public Matrix3() {
        this.data = new float[9];
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    /**
     * Copies v.length values: a shorter array leaves the remaining entries unchanged, and one
     * longer than 9 throws ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] v){
        final float data[] = this.data;
        int leng = v.length;
        for(int i=0; i<leng; i++){
            data[i] = v[i];
        }
    }

    /**
     * Returns a fresh array, so changing it does not affect this matrix.
     */
    public float[] getValues(){
        float[] res = new float[9];
        System.arraycopy(this.data, 0, res, 0, 9);
        return res;
    }

    public Matrix3 copy(){
        return new Matrix3(getValues());
    }

    // This * a
    public void multiply(Matrix3 a){
        // Both operands are copied before any entry is written, so m.multiply(m) still reads the
        // old values while data is being overwritten.
        float[] aValues = copy().getValues();
        float[] bValues = a.copy().getValues();

        data[0] = aValues[0] * bValues[0] + aValues[1] * bValues[3] + aValues[2] * bValues[6];
        data[1] = aValues[0] * bValues[1] + aValues[1] * bValues[4] + aValues[2] * bValues[7];
        data[2] = aValues[0] * bValues[2] + aValues[1] * bValues[5] + aValues[2] * bValues[8];

        data[3] = aValues[3] * bValues[0] + aValues[4] * bValues[3] + aValues[5] * bValues[6];
        data[4] = aValues[3] * bValues[1] + aValues[4] * bValues[4] + aValues[5] * bValues[7];
        data[5] = aValues[3] * bValues[2] + aValues[4] * bValues[5] + aValues[5] * bValues[8];

        data[6] = aValues[6] * bValues[0] + aValues[7] * bValues[3] + aValues[8] * bValues[6];
        data[7] = aValues[6] * bValues[1] + aValues[7] * bValues[4] + aValues[8] * bValues[7];
        data[8] = aValues[6] * bValues[2] + aValues[7] * bValues[5] + aValues[8] * bValues[8];
    }

    // Inverse of a scale/translate matrix (no rotation or skew)
    public Matrix3 inverseMatrix(){
        float[] v = copy().getValues();
        float c00 = v[0];
        float c11 = v[4];
        v[0] = 1.0f / c00;
        v[1] = 0;
        // Example: scale 2 with translation 10 gives 0.5 and -10/2 = -5, so x' = 2x + 10 maps back
        // as x = 0.5x' - 5; a scale of 0 yields infinite or NaN entries.
        v[2] = -1 * data[2] / c00;
        v[3] = 0.0f;
        v[4] = 1.0f / c11;
        v[5] = -1 * data[5] / c11;
        v[6] = 0.0f;
        v[7] = 0.0f;
        v[8] = 1.0f;
        return new Matrix3(v);
    }

    /**
     * Prints the three rows to standard output.
     */
    public void println(){
        System.out.println("data--->"+data[0]+"  "+data[1]+"  "+data[2]);
        System.out.println("              "+data[3]+"  "+data[4]+"  "+data[5]);
        System.out.println("              "+data[6]+"  "+data[7]+"  "+data[8]);
    }
}
