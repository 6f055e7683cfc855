// Stand-in for the unserved PDF viewer (it renders through native pdfium, which cannot run here):
// load() checks the file is a PDF, counts its pages and the view draws which file and page is open.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    // A page object is /Type /Page; the page tree is /Type /Pages.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines = {};

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = paint.getTextSize() * 2;
        for (String line : lines) {
            canvas.drawText(line, paint.getTextSize(), y, paint);
            y += paint.getTextSize() * 1.5f;
        }
    }

    public class Configurator {
        private final File file;
        private int page;

        Configurator(File file) {
            this.file = file;
        }

        // Pages are not rendered, so there is nothing to swipe through.
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        // The page to open, counted from 0.
        public Configurator defaultPage(int page) {
            this.page = page;
            return this;
        }

        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    lines = new String[]{file.getName(), "Not a PDF file"};
                } else {
                    int count = 0;
                    for (Matcher m = PAGE.matcher(text); m.find(); ) {
                        count++;
                    }
                    lines = new String[]{file.getName(), "Page " + (Math.min(page, count - 1) + 1) + " of " + count};
                }
            } catch (IOException e) {
                lines = new String[]{file.getName(), "Cannot read: " + e.getMessage()};
            }
            invalidate();
        }
    }
}
