/*
 * Holds shared read-only UI data for a mobile solitaire program: three small system fonts from the
 * MIDP lcdui Font factory, the list of game names, the main menu labels and per-game help texts.
 * Every field is initialized once, when the interface is first initialized, in the order written,
 * so boldSmallFont is created before the two fonts built by helper methods. The nine-entry game
 * name and help text arrays can share one game index. Some help texts use "\r\n" and some "\n" as
 * line breaks, so whatever draws them must accept both.
 */
package solitaire;

import javax.microedition.lcdui.Font;

/**
 * Fields declared in an interface are implicitly public, static and final, so the references can't
 * be reassigned, though array contents can still be changed by any code holding them.
 */
public interface GameResources {
    
    // Системные шрифты
    public static final Font boldSmallFont=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * The factory call runs only through the helper, during interface initialization, so the font
     * is fetched once and shared by every user of this field.
     */
    public static final Font proportionalFont=initProportionalFont();
    /**
     * Same face and size as boldSmallFont but plain style, so the two monospace fonts differ only
     * in weight.
     */
    public static final Font monospaceFont=initMonospaceFont();
    
    /**
     * Static interface methods are implicitly public but are not inherited by implementing
     * classes, so other code must call them as GameResources.initProportionalFont().
     */
    static Font initProportionalFont() {
        // Small plain proportional face, suited to running text such as the help strings.
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Each call asks the factory again, but the field keeps the single result from initialization.
     */
    static Font initMonospaceFont() {
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    // Названия игр
    public static String[] gameNames=initGameNames();

    
    /**
     * Returns a new array on every call, so calling it later gives a copy separate from the
     * gameNames field rather than resetting it.
     */
    static String[] initGameNames() {
        // Indices 0 to 8 line up with helpTexts; for example gameNames[3] and helpTexts[3] both
        // concern the pyramid game. Entries 2, 4, 5, 7 and 8 of helpTexts hold only credit lines,
        // with no rules or controls text.
        return new String[]{"Klondike", "FreeCell", "Паук", "Пирамида", "TriPeaks", "Гольф", "Chinese", "Yukon", "Spiderette"};
    }

    // Пункты главного меню
    static final String menuItems[]={"Продолжить", "Новая игра", "Выбрать игру", "Рекорды", "Статистика", "Сменить обложку", "Правила", "Авторы"};
    
    // Текстовка правил
    static final String helpTexts[]={"Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example\r\n\r\n\n" +
                                    "Статус игры:\nУдача выигрыша: от 60% до 90%\nСложность: Средняя\n\n" +
                                    "Правила:\nПеренеси все карты в четыре правые ячейки по мастям, начиная с туза и заканчивая королём. Раскладка карт на игровом поле идёт по чередованию цвета и рангу от большего к меньшему. На красную 10 можно положить только чёрную 9 и так далее. В левой верхней стопке доп.карты, которые можно использовать, если нет вариантов на игровом поле. Листаются по три штуки бесконечно. Брать можно только верхнюю карту. На пустую ячейку игрового поля можно положить только короля.\n\n" +
                                    "Контроль:\nДвойной клик по карте перенесёт автоматом её в нужное место. Одиночный клик - выбор карты и ручной перенос. Вверх-вниз - выделить стопку карт",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example\n" +
                                    "Статус игры:\nУдача выигрыша: 99%\nСложность: тяжёлая\n\n" +
                                    "Правила:\nПеренеси все карты в четыре правые ячейки по мастям, начиная с туза и заканчивая королём. Раскладка карт на игровом поле идёт по чередованию цвета и рангу от большего к меньшему. На красную 10 можно положить только чёрную 9 и так далее. Используй четыре левые ячейки, чтобы положить туда мешающие карты. На пустую ячейку игрового поля можно положить любую карту или разложенную по рангу стопку.\n\n" +
                                    "Контроль:\nДвойной клик по карте перенесёт автоматом её в нужное место. Одиночный клик - выбор карты и ручной перенос. Вверх-вниз - выделить стопку карт",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example\r\n\nСтатус игры:\nУдача выигрыша: меньше 30%\nСложность: Сверхлёгкая\n\n" +
                                    "Правила:\nУдали все карты из пирамиды и из нижней колоды по парам, равным в сумме 13 очкам. Масти роли не играют. Ранг карт соответствует количеству очков. К примеру (8 и 5=13) (9 и 4=13). Отдельно идут пары равные 13 - это (Туз + Дама) и (Валет + 2). Короли равны 13 и удаляются по одному. Внизу доп.колода, из которой можно брать карты, если нет вариантов в пирамиде, но пролистать её можно только два раза.\n\n" +
                                    "Контроль:\nДвойной клик по карте перенесёт автоматом её в нужное место. Одиночный клик - выбор карты и ручной перенос.\n",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example\r\n\r\n" +
                                    "Статус игры:\nУдача выигрыша: больше 50%\nСложность: Тяжёлая\n\n" +
                                    "Правила:\n  Цель игры - разложить карты по мастям и по рангу в четыре ячейки, начиная с туза и заканчивая королём. На игровом поле карты укладываются  на нижнюю карту по рангу ниже и с очерёдностью цвета. То есть если последняя карта чёрный король, на него кладётся красная дама и т.д. Переносить можно любую карту из стопки. вместе  сней переносятся карты, лежащие ниже. Вверху справа доп.колода из трёх карт,  которые раскидывается по одной карте по порядку в крайние левые ячейки.\n\n" +
                                    "Контроль:\nДвойной клик по карте перенесёт автоматом её в нужное место. Одиночный клик - выбор карты и ручной перенос.\n",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example",

                                    "Автор мода Lynx Works\r\nПереводчик SilverTango\nmobile.example\nmirror.example",
    };

}
