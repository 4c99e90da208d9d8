/*
 * Blurs a bitmap's RGB channels in two passes, horizontal then vertical. Each pass is a sliding
 * window whose weights rise linearly to the center pixel and fall again. For radius r the window
 * holds 2r+1 pixels with weights 1..r+1..1, which sum to (r+1)^2. Running sums are adjusted at
 * each step instead of being recomputed, and border pixels are repeated to fill the window at the
 * edges. Alpha is copied from the source unchanged.
 */
package com.cydalin.privacymaster.utils;

import android.graphics.Bitmap;

public class StackBlur
{
    //对Bitmap进行Stack Blur模糊
    public static Bitmap blur( Bitmap sentBitmap, int radius, boolean canReuseInBitmap )
    {

        Bitmap bitmap;
        // When reuse is allowed, the input's pixels are overwritten and the same object is
        // returned. Otherwise a mutable copy is made so setPixels can write to it.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        //半径无效，返回null
        if (radius < 1)
        {
            return (null);
        }

        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthMinus1 = width - 1;
        int size = width * height;

        // Packed ARGB pixels in row-major order, so index = y*width + x.
        int pix[] = new int[size];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        int wm = width - 1;
        int hm = height - 1;

        int stackSize;
        // Results of the horizontal pass for each pixel; the vertical pass reads these as its
        // input.
        int stackRed[] = new int[size];
        int stackGreen[] = new int[size];
        int stackBlue[] = new int[size];

        int stackStart;

        // sumX is the weighted window total. sumInX holds pixels right of center, whose weight
        // grows as the window advances. sumOutX holds the center and the pixels left of it, whose
        // weight shrinks.
        int sumRed;
        int sumGreen;
        int sumBlue;
        int sumInRed;
        int sumOutRed;
        int sumInGreen;
        int sumOutGreen;
        int sumInBlue;
        int sumOutBlue;

        // Window length 2r+1; for example, 5 for radius 2.
        int divideSum = radius + radius + 1;

        int yStart = 0;

        int currentTotal;

        // Caches the clamped offset of the pixel entering the window. It is filled on the first
        // row or column and reused afterwards, and it is sized for the longer side because both
        // passes share it.
        int trackerSetId[] = new int[Math.max(width, height)];
        // (2r+2)>>1 equals r+1, so divisor is (r+1)^2, the sum of the weights; radius 2 gives 9.
        int currentSetId = divideSum + 1 >> 1;
        int divisor = currentSetId * currentSetId;
        // Lookup table that replaces division: entry i holds i/divisor. A weighted sum of 8-bit
        // values reaches at most 255*divisor, so 256*divisor entries cover every index.
        int dividedArray[] = new int[256 * divisor];
        for (int i = 0; i < 256 * divisor; i++)
        {
            dividedArray[i] = (i / divisor);
        }

        // Circular buffer of the 2r+1 RGB triples currently inside the window.
        int[][] colorStack = new int[divideSum][3];

        int radiusPlus1 = radius + 1;


        int tmpMinNumInt;
        int currentCountTotal = 0;
        //开始按行模糊
        for (int y = 0; y < height; y++)
        {
            sumRed = sumGreen = sumBlue = sumInRed = sumInGreen = sumInBlue = sumOutRed = sumOutGreen = sumOutBlue = 0;
            // Primes the window for x=0. Offsets below 0 clamp to the first pixel and offsets
            // above width-1 clamp to the last, each weighted r+1-|i|; radius 2 gives weights
            // 1,2,3,2,1.
            for (int i = -radius; i <= radius; i++)
            {
                currentTotal = pix[yStart + Math.min(widthMinus1, Math.max(i, 0))];
                int[] CountDown = colorStack[i + radius];
                CountDown[0] = (currentTotal & 0xff0000) >> 16;
                CountDown[1] = (currentTotal & 0x00ff00) >> 8;
                CountDown[2] = (currentTotal & 0x0000ff);

                tmpMinNumInt = radiusPlus1 - Math.abs(i);
                sumRed += CountDown[0] * tmpMinNumInt;
                sumGreen += CountDown[1] * tmpMinNumInt;
                sumBlue += CountDown[2] * tmpMinNumInt;
                if (i > 0)
                {
                    sumInRed += CountDown[0];
                    sumInGreen += CountDown[1];
                    sumInBlue += CountDown[2];
                }
                else
                {
                    sumOutRed += CountDown[0];
                    sumOutGreen += CountDown[1];
                    sumOutBlue += CountDown[2];
                }
            }
            // stackStart is the colorStack slot holding the center pixel.
            stackStart = radius;

            for (int x1 = 0; x1 < width; x1++)
            {

                // The output at this x is the weighted sum divided by (r+1)^2 through the table.
                stackRed[yStart] = dividedArray[sumRed];
                stackGreen[yStart] = dividedArray[sumGreen];
                stackBlue[yStart] = dividedArray[sumBlue];

                // Moving one step right, every pixel at or left of center loses one unit of
                // weight.
                sumRed -= sumOutRed;
                sumGreen -= sumOutGreen;
                sumBlue -= sumOutBlue;

                // (center - r + 2r+1) mod (2r+1) is the oldest slot, the leftmost pixel. It leaves
                // the window and its slot is reused for the entering pixel.
                stackSize = stackStart - radius + divideSum;
                int[] stackPointer = colorStack[stackSize % divideSum];

                sumOutRed -= stackPointer[0];
                sumOutGreen -= stackPointer[1];
                sumOutBlue -= stackPointer[2];

                if (y == 0)
                {
                    // The entering pixel is r+1 to the right, clamped to the last column. For
                    // example, width 10, radius 2 and x=8 gives min(11, 9) = 9.
                    trackerSetId[x1] = Math.min(x1 + radius + 1, wm);
                }
                currentTotal = pix[currentCountTotal + trackerSetId[x1]];

                stackPointer[0] = (currentTotal & 0xff0000) >> 16;
                stackPointer[1] = (currentTotal & 0x00ff00) >> 8;
                stackPointer[2] = (currentTotal & 0x0000ff);

                sumInRed += stackPointer[0];
                sumInGreen += stackPointer[1];
                sumInBlue += stackPointer[2];

                // The new pixel joins with weight 1, and every pixel right of center gains one.
                sumRed += sumInRed;
                sumGreen += sumInGreen;
                sumBlue += sumInBlue;

                // The center advances, so the pixel now at center moves from the in half to the
                // out half.
                stackStart = (stackStart + 1) % divideSum;
                stackPointer = colorStack[stackStart % divideSum];

                sumOutRed += stackPointer[0];
                sumOutGreen += stackPointer[1];
                sumOutBlue += stackPointer[2];

                sumInRed -= stackPointer[0];
                sumInGreen -= stackPointer[1];
                sumInBlue -= stackPointer[2];

                ++yStart;
            }
            // currentCountTotal holds the start offset of the current row.
            currentCountTotal += width;
        }


        //开始按列模糊
        for (int x = 0; x < width; x++)
        {
            sumBlue = sumGreen = sumRed = sumInRed = sumInGreen = sumInBlue = sumOutRed = sumOutGreen = sumOutBlue = 0;

            // Starts r rows above the top; negative offsets clamp to row 0 below.
            int currentZoneId = -radius * width;
            for (int i = -radius; i <= radius; i++)
            {
                yStart = Math.max(0, currentZoneId) + x;

                int[] ColorAdjust = colorStack[i + radius];
                ColorAdjust[0] = stackRed[yStart];
                ColorAdjust[1] = stackGreen[yStart];
                ColorAdjust[2] = stackBlue[yStart];

                tmpMinNumInt = radiusPlus1 - Math.abs(i);

                sumRed += stackRed[yStart] * tmpMinNumInt;
                sumGreen += stackGreen[yStart] * tmpMinNumInt;
                sumBlue += stackBlue[yStart] * tmpMinNumInt;

                if (i > 0)
                {
                    sumInRed += ColorAdjust[0];
                    sumInGreen += ColorAdjust[1];
                    sumInBlue += ColorAdjust[2];
                }
                else
                {
                    sumOutRed += ColorAdjust[0];
                    sumOutGreen += ColorAdjust[1];
                    sumOutBlue += ColorAdjust[2];
                }

                if (i < hm)
                {
                    currentZoneId += width;
                }
            }
            yStart = x;
            stackSize = radius;
            for (int x2 = 0; x2 < height; x2++)
            {
                // Keeps the source alpha bits and writes the vertically blurred RGB, so pix
                // becomes the final image.
                pix[yStart] = (0xff000000 & pix[yStart]) | (dividedArray[sumRed] << 16) | (dividedArray[sumGreen] << 8) | dividedArray[sumBlue];

                sumRed -= sumOutRed;
                sumGreen -= sumOutGreen;
                sumBlue -= sumOutBlue;

                stackStart = stackSize - radius + divideSum;
                int[] tmpData = colorStack[stackStart % divideSum];
                sumOutRed -= tmpData[0];
                sumOutGreen -= tmpData[1];
                sumOutBlue -= tmpData[2];

                if (x == 0) {
                    // Row offset of the pixel r+1 below, clamped to the last row and cached while
                    // processing the first column.
                    trackerSetId[x2] = Math.min(x2 + radiusPlus1, hm) * width;
                }
                currentCountTotal = x + trackerSetId[x2];

                tmpData[0] = stackRed[currentCountTotal];
                tmpData[1] = stackGreen[currentCountTotal];
                tmpData[2] = stackBlue[currentCountTotal];

                sumInRed += tmpData[0];
                sumInGreen += tmpData[1];
                sumInBlue += tmpData[2];

                sumRed += sumInRed;
                sumGreen += sumInGreen;
                sumBlue += sumInBlue;

                stackSize = (stackSize + 1) % divideSum;
                tmpData = colorStack[stackSize];

                sumOutRed += tmpData[0];
                sumOutGreen += tmpData[1];
                sumOutBlue += tmpData[2];

                sumInRed -= tmpData[0];
                sumInGreen -= tmpData[1];
                sumInBlue -= tmpData[2];

                yStart += width;
            }
        }

        // Writes into bitmap, which is the caller's own object when canReuseInBitmap is true.
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);

        return (bitmap);
    }
}
