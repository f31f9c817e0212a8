package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TouchOverlay;

/**
 * A vertical menu drawn with button images.
 *
 */
final class Menu {

    /** The array containing the text values of each menu item. */
    private String[] items;
    /** The current selected item. */
    int selected = -1;
    /** The width of the screen. */
    private int x;
    /** The height of the screen. */
    private int y;
    /** The spacing factor used to lay out the items. */
    private int space;
    /** The font for menu items. */
    private Font font;
    /** The height gap between items, in pixels. */
    private int dist = 2;

    private boolean handleArrows = true;
    private int tickCount = 0;
    /** The x coordinate of the left arrow. */
    private int x0;
    /** The width of the arrows. */
    private int cx;
    /** The height of the arrows. */
    private int cy;
    /** The tick counter keeping track of when to move. */
    private int tick = 0;

    public Menu(GameCanvas2 menCon) {
    }

    /**
     * Create and set up a new menu.
     *
     * @param menCon The controlling canvas
     * @param _items An array of the text elements to display
     * @param u Not used.
     * @param _x The screen width
     * @param _y The screen height
     * @param _space The spacing value with which to lay out the menu
     */
    public Menu(GameCanvas2 menCon, String[] _items, int u, int _x, int _y, int _space) {

        items = new String[_items.length];

        for (int i = 0; i < _items.length; i++) {
            items[i] = _items[i];
        }

        x = _x;
        y = _y;
        // space is stored as the given value plus 2.
        space = _space + 2;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    }

    public final void setItems(GameCanvas2 menCon, String[] _items, int u, int _x, int _y, int _space) {

        items = new String[_items.length];

        for (int i = 0; i < _items.length; i++) {
            items[i] = _items[i];
        }

        x = _x;
        y = _y;
        space = _space + 2;

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // With the touch overlay on, nothing starts selected (-1) and the top overlay row has
        // focus; with keys only, the first item is selected.
        if (TouchOverlay.isEnabled()) {
            selected = -1;
            TouchOverlay.setTopFocused(true);
            TouchOverlay.setBottomFocused(false);
        } else {
            selected = 0;
        }
    }

    /** Called when the menu initially appears, to set up the arrow locations. */
    final void layoutArrows() {
        // x holds the screen width, so x0 places the arrow so that it is centred.
        x0 = x / 2 - (ImageLoader.buttonImages[1].getWidth() / 2);
        cx = ImageLoader.buttonImages[1].getWidth();
        cy = ImageLoader.buttonImages[1].getHeight();
    }

    /**
     * Paint the menu to the graphics object.
     *
     * @param g The Graphics object being used for painting.
     */
    public final void paintMenu(Graphics g) {

        {
            // In states 2 and 7 the backdrop is drawn 80 pixels shorter and centred on the screen.
            if (GameCanvas2.state != 2 && GameCanvas2.state != 7) {
                g.drawImage(ImageLoader.transButtonImage, x / 2, (y / 2) - ImageLoader.buttonImages[1].getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);//
            } else {
                int gap = 80;
                g.drawImage(ImageLoader.scaleImage(ImageLoader.transButtonImage, ImageLoader.transButtonImage.getWidth(), ImageLoader.transButtonImage.getHeight()-gap), x / 2, y / 2, Graphics.VCENTER | Graphics.HCENTER);//
            }


        }
        int dist1 = (ImageLoader.buttonImages[0].getHeight() - font.getHeight()) / 2;
        // The block is centred vertically using space as the item count, then shifted 15 pixels
        // down.
        int ypos = y / 2 - (((ImageLoader.buttonHeight + dist) * space) + 1) / 2;
        ypos = ypos + 15;

        for (int i = 0; i < items.length; i++) {
            if (i == selected) {
                g.drawImage(ImageLoader.buttonImages[0], x / 2, ypos, Graphics.HCENTER | Graphics.TOP);//
                g.setColor(255);
            } else {
                g.drawImage(ImageLoader.buttonImages[1], x / 2, ypos, Graphics.HCENTER | Graphics.TOP);//
               
                // Items equal to the overlay's highlighted item get an extra image and red text.
                if (items[i].equals(TouchOverlay.getHighlightedItem())) {
                    g.drawImage(ImageLoader.freeAppsImage, x / 2, ypos, Graphics.HCENTER | Graphics.TOP);//
                    g.setColor(0xff, 0x00, 0x00);
                }else
                g.setColor(0x000000);
            }

            g.drawString(items[i], x / 2, dist1 + ypos, Graphics.HCENTER | Graphics.TOP);
            ypos = ypos + dist + ImageLoader.buttonHeight;
        }

        tick++;

        // Every 10 paints the arrow grows by 2 pixels per side, twice, and then shrinks back, so
        // it pulses with a period of 40 paints.
        if (tick == 10) {
            tick = 0;
            if (handleArrows) {// grow the arrow figure
                x0 = x0 - 1;

                cx = cx + 2;
                tickCount++;
                cy = cy + 2;

                if (tickCount == 2) {
                    handleArrows = false;

                }

            } else if (handleArrows == false) {

                // shrink the arrow figure
                x0 = x0 + 1;

                cx = cx - 2;
                tickCount--;
                cy = cy - 2;

                if (tickCount == 0) {
                    handleArrows = true;

                }

            }
        }
    }

    /**
     * Handle when one of the game keys is pressed to move around the menu.
     *
     * @param type The key code that was pressed
     */
    protected final void handleKey(int type) {
        // -1, -2 and -5 are common device codes for up, down and fire.
        switch (type) {
            case Canvas.KEY_NUM2:
            case -1: // Up Arrow

                // With the overlay on, selected runs from -1 (top row focused) through
                // items.length (bottom row focused); pressing Up past the ends cycles through
                // those two rows.
                if (TouchOverlay.isEnabled()) {

                    if (selected <= items.length - 1) {
                        selected = selected - 1;
                    }
                    if (selected < 0) {
                        if (TouchOverlay.hasTopItems() && !TouchOverlay.isTopFocused()) {
                            TouchOverlay.setTopFocused(true);
                            TouchOverlay.setBottomFocused(false);
                            selected = -1;
                           
                        } else if (TouchOverlay.isTopFocused()) {
                            TouchOverlay.setTopFocused(false);
                            TouchOverlay.setBottomFocused(true);
                            selected = items.length;
                        }
                    } else if (selected == items.length) {
                        
                            TouchOverlay.setTopFocused(false);
                            TouchOverlay.setBottomFocused(false);
                            selected = items.length - 1;                        
                    }
                } else {
                    // Without the overlay, the selection wraps from the first item to the last.
                    selected--;
                    if (selected == -1) {
                        selected = items.length - 1;
                    }
                }
                break;

            case Canvas.KEY_NUM5:
            case -5: // Center Arrow Key

                // Only a menu built with space 1 (stored as 3) toggles the sound label in place;
                // both labels are compared ignoring case.
                if (space == 1 + 2 && selected == 0) {
                    System.out.println("come here and update sound");
                        {
                            if (items[0].equalsIgnoreCase("Sound On")) {
                                items[0] = "Sound Off";
                            } 
                             else if (items[0].equalsIgnoreCase("Sound Off")) 
                            {
                                items[0] = "Sound On";
                            }
                        }
                }
                break;

            case Canvas.KEY_NUM8:
            case -2: // Down Arrow
                if (TouchOverlay.isEnabled()) {
                    System.out.println("SSSSSSSSSSSSSSSSSSSSSSSSSSSSSS " + selected);

                    if (selected >= 0) {
                        selected = selected + 1;
                    }
                    if (selected > items.length - 1) {
                        if (TouchOverlay.hasBottomItems() && !TouchOverlay.isBottomFocused()) {
                            TouchOverlay.setBottomFocused(true);
                            TouchOverlay.setTopFocused(false);
                            selected = items.length;
                        } else if (TouchOverlay.isBottomFocused()) {
                            TouchOverlay.setBottomFocused(false);
                            TouchOverlay.setTopFocused(true);
                            selected = -1;
                        }
                    } else if (selected == -1) {
                        
                            TouchOverlay.setBottomFocused(false);
                            TouchOverlay.setTopFocused(false);
                            selected = 0;                        
                    }
                } else {
                    selected++;
                    if (selected == items.length) {
                        selected = 0;
                    }
                }
                System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTt  " + selected);
                break;
        }

    }
}
